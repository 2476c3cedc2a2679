/*
 * Draws a social sign-in button from an ExternalSocialSignInButtonModel. onInitializeLayout paints
 * the root background, picked by ifDarkLight. onPopulateView then sets the label, text colour and
 * icon, and puts a background drawable with a tint on the inner container. The icon is tinted only
 * when the model has an icon colour.
 */
package com.syrino.android.features.onboarding.external.component

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSocialSigninButtonBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.removePaint
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ExternalSocialSignInButtonComponent(
    val model: ExternalSocialSignInButtonModel
) : BaseComponent<ExternalSocialSignInButtonComponent, ExternalSocialSignInButtonModel>(model) {

    private val binding by AutoComponentViewBinding(
        this
    ) { ComponentSocialSigninButtonBinding.bind(rootView) }

    override fun getLayoutResource() = R.layout.component_social_signin_button

    override fun onInitializeLayout(view: View) {
        // This root colour is set once per layout. The per-model background goes on
        // buttonContainer.
        binding.root.paintBackground(ifDarkLight(R.color.white, R.color.semantic_placeholder))
    }

    override fun onPopulateView() {
        with(binding.socialButtonText) {
            setText(model.label)
            setTextColor(model.textColor)
        }
        binding.socialButtonIcon.setImageResource(model.icon)
        // An empty iconColor, as the Google model uses, removes any tint so the icon keeps its own
        // colours and no tint from an earlier populate is left on it.
        if (model.iconColor.isNotEmpty()) {
            binding.socialButtonIcon.paintColor(model.iconColor)
        } else {
            binding.socialButtonIcon.removePaint()
        }
        with(binding.buttonContainer) {
            // The drawable is set before paintBackground so the tint is applied to the new
            // background.
            setBackgroundResource(model.buttonBackgroundRes)
            paintBackground(model.buttonBackgroundTint)
        }
    }

    override fun onRenderLayout() {
    }
}
