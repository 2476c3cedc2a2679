/*
 * Shows a "signed in as" row with the model's email. The text is set in onPopulateView. The
 * colours are set in onRenderLayout from the model's style, resolved against themeContext. The
 * email and the arrow get the same computed colour.
 */
package com.syrino.android.features.onboarding.external.component

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSignedInAsBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ExternalSignedInAsComponent(
    val model: ExternalSignedInAsModel
) : BaseComponent<ExternalSignedInAsComponent, ExternalSignedInAsModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentSignedInAsBinding.bind(rootView) }

    override fun getLayoutResource() = R.layout.component_signed_in_as

    override fun onInitializeLayout(view: View) {
    }

    override fun onPopulateView() {
        binding.email.text = model.email
    }

    /**
     * The colours depend on themeContext, so they are worked out at render time and not when the
     * view is populated.
     */
    override fun onRenderLayout() {
        val style = model.componentStyle

        binding.label.setTextColor(style.computeLabelTextColor(themeContext).get(this))
        val emailColor = style.computeEmailColor(themeContext).get(this)

        binding.email.setTextColor(emailColor)
        // The arrow reuses the email colour so the two always match.
        binding.rightArrow.setTextColor(emailColor)
    }
}
