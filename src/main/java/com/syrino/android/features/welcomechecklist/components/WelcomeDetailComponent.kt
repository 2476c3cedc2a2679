/*
 * View component for the component_welcome_detail layout. onInitializeLayout routes close clicks
 * to the model's signal, so the click reaches whatever listener the owner installed.
 * onPopulateView fills the title and subtitle from string resources. The binding b is obtained
 * through AutoComponentViewBinding from rootView and is only touched inside these layout
 * callbacks.
 */
package com.syrino.android.features.welcomechecklist.components

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.databinding.ComponentWelcomeDetailBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

@StabilityInferred(parameters = 0)
class WelcomeDetailComponent private constructor(model: WelcomeDetailModel) : BaseComponent<WelcomeDetailComponent, WelcomeDetailModel>(model) {
    companion object {
        fun create(): WelcomeDetailComponent = WelcomeDetailComponent(WelcomeDetailModel())
    }

    override fun getLayoutResource() = R.layout.component_welcome_detail

    private val b by AutoComponentViewBinding(this) { ComponentWelcomeDetailBinding.bind(rootView) }

    override fun onInitializeLayout(view: View) {
        b.closeButton.setOnClickListener {
            model.signalOnCloseButtonClick()
        }
    }

    override fun onPopulateView() {
        b.welcomeTitle.text = resolveString(R.string.welcome_checklist_detail_title_template)

        b.welcomeSubtitle.text = resolveString(R.string.welcome_checklist_detail_subtitle_template)
    }

    override fun onRenderLayout() {
    }
}
