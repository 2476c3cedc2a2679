/*
 * Renders a text gutter model into a layout with a title text, a pulse view and an optional icon.
 * On each populate pass, onPopulateView reads the model and pushes its text, colour, pulse state
 * and icon onto the bound views, while onRenderLayout does nothing.
 */
package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.R
import com.syrino.android.databinding.TitleGutterTextBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.subcomponent.BaseSubComponent
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding

/**
 * [BaseSubComponent] to render a text item in a title gutter.
 */
class TextGutterItem(model : TextGutterModel) : BaseSubComponent<TextGutterItem, TextGutterModel>(model)
{
    private val binding by AutoComponentViewBinding(this) { TitleGutterTextBinding.bind(rootView) }

    override fun getLayoutResource() = R.layout.title_gutter_text

    override fun onRenderLayout()
    {

    }

    override fun onPopulateView()
    {
        // Text and colour are written only when the model's text is not blank, so a blank model
        // leaves whatever the view showed before.
        if (model.hasText()) {
            binding.titleText.apply {
                setText(model.text)
                setTextColor(model.textColor)
            }
        }

        binding.textPulse.apply {
            visible(model.showCoachmark)
            // The pulse is started when shown and stopped when hidden, so its running state always
            // follows its visibility.
            if (model.showCoachmark) {
                start()
            } else {
                stop()
            }
        }

        binding.avatarIcon.apply {
            visible(model.iconImage != null)
            // With no icon the view is hidden and resource id 0 is passed.
            setImageResource(model.iconImage ?: 0)
        }
    }
}
