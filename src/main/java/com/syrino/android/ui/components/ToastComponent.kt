/*
 * Shows a ToastModel's text as HTML over the model's background colour and forwards link taps to
 * the model's onLinkClicked callback with the tapped URL. Theme link colouring is switched off
 * before the model's text colour is applied.
 */
package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentToastBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ToastComponent(model: ToastModel) : BaseComponent<ToastComponent, ToastModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentToastBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_toast

    override fun onInitializeLayout(view: View) {
        // The listener is attached once at layout time but reads model.onLinkClicked on each tap,
        // so whatever callback is set at that moment is the one called.
        binding.toastText.setOnLinkClickedListener { _, url ->
            model.onLinkClicked?.accept(model, url!!.url)
        }
    }

    override fun onPopulateView() {
        binding.toastText.setTextAsHtml(model.text)
    }

    override fun onRenderLayout() {
        binding.toastText.useThemeForLinks(false)
        binding.toastText.setTextColor(model.textColor)
        ColorPainter.paintBackground(binding.root, model.backgroundColor)
    }
}
