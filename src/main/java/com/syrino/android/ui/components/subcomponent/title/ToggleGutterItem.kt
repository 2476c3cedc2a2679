/*
 * Renders a toggle gutter model as a clickable image showing one of two drawables.
 * onInitializeLayout attaches the click listener once, after the base class has initialised the
 * view. onRenderLayout applies or clears the optional background, padding and tint on the root
 * view. onPopulateView picks the drawable from the model's toggle state and applies the icon size.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.TitleGutterToggleBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.alterAllPaddingRes
import com.syrino.android.ui.components.subcomponent.BaseSubComponent
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import app.ui.callbacks.MultiActionClickListener

/**
 * Basic toggle for gutter rows that have an icon and be toggled around.
 */
class ToggleGutterItem(model : ToggleGutterModel) : BaseSubComponent<ToggleGutterItem, ToggleGutterModel>(model)
{
    private val binding by AutoComponentViewBinding(this) { TitleGutterToggleBinding.bind(rootView) }

    override fun getLayoutResource() : Int = R.layout.title_gutter_toggle

    override fun onInitializeLayout(view : View)
    {
        // The base initialisation runs before the binding is used to attach the listener.
        super.onInitializeLayout(view)
        binding.toggleImage.setOnClickListener(MultiActionClickListener(this, 4))
    }

    override fun onRenderLayout()
    {
        rootView.apply {
            // A background is applied only when the model has a non-zero background resource;
            // otherwise any earlier background is removed.
            if (model.hasBackground) {
                setBackgroundResource(model.backgroundResId)
                alterAllPaddingRes(model.padding)

                // Tinting is skipped when the colour matches the fully transparent default, so the
                // drawable keeps its own colours.
                if (!model.backgroundColor.sameColor(viewContext, MNColor.black_alpha0))
                    ColorPainter.paintBackground(this, model.backgroundColor)
            } else {
                background = null
            }
        }
    }

    override fun onPopulateView()
    {
        binding.toggleImage.apply {
            // When the toggle is on, toggleOnResId is shown; when it is off, toggleOffResId is
            // shown.
            setImageResource(if (model.isToggleOn) model.toggleOnResId else model.toggleOffResId)
            setIconSize(model.size)
        }
    }
}
