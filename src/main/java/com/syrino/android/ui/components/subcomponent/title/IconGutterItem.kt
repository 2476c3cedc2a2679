/*
 * Draws one icon slot of a title bar from an IconGutterModel: the icon image, a pulsing coachmark,
 * an indicator that is either a small dot or a count badge, an optional background and a busy
 * spinner. onInitializeLayout applies fixed indicator styling once. onPopulateView sets the
 * content and the indicator layout, and onRenderLayout applies the background and colours.
 * onShowSpinner swaps the content for the spinner, and it rebuilds visibility from the same model
 * rules, so both paths agree.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.TitleGutterIconBinding
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.alterAllPaddingRes
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.setLayoutParamsGravity
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.subcomponent.BaseSubComponent
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.views.IndicatorView

class IconGutterItem(model: IconGutterModel) : BaseSubComponent<IconGutterItem, IconGutterModel>(model) {
    private val b by AutoComponentViewBinding(this) { TitleGutterIconBinding.bind(rootView) }

    override fun getLayoutResource() = R.layout.title_gutter_icon

    // Read from the model on each use, so a repopulate shows the indicator the model holds now
    private val indicatorVisible: Boolean get() = model.indicatorShown && !model.showCoachmark

    override fun onInitializeLayout(view: View) {
        super.onInitializeLayout(view)

        b.iconIndicator.setInnerColorStyle(IndicatorView.InnerColor.SPACE_BUTTON)
    }

    @SuppressLint("RtlHardcoded")
    override fun onPopulateView() {
        b.iconImage.apply {
            setImageResource(model.iconResId)
            // While a count badge is shown it takes the icon's place, so the image is hidden; a
            // dot indicator leaves the icon visible.
            visible(!model.hasIndicatorCount())
        }

        //Coachmark visibility
        b.iconPulse.apply {
            visible(model.showCoachmark)
            // The animation is stopped as well as hidden, so it does not keep running while the
            // pulse is invisible.
            if (model.showCoachmark) start() else stop()
        }

        //Indicator, either "dot" or circular "x of y"
        if (indicatorVisible) {
            b.iconIndicatorContainer.apply {
                visible()
            }

            // A count above 0 picks a centred square badge with the number on a filled rounded
            // background. indicatorShown with a count of 0 picks a tiny circle at the right, 8dp
            // down, with no container background. For example, setIndicatorCount(3) gives a badge
            // reading 3.
            if (model.hasIndicatorCount()) {
                b.iconIndicator.apply {
                    setSize(IndicatorView.Size.SMALL_TEXT)
                    setStyle(IndicatorView.Style.SQUARE)
                    setCount(model.indicatorCount)
                }

                b.iconIndicatorContainer.apply {
                    setLayoutParamsGravity(Gravity.CENTER)
                    setMargins(0, 0, 0, 0)
                    setBackgroundResource(R.drawable.rounded_rectangle_2dp_fill)
                    paintBackground(ifDarkLight(R.color.white, R.color.semantic_placeholder))
                }
            } else {
                b.iconIndicator.apply {
                    setSize(IndicatorView.Size.TINY_CIRCLE)
                    setStyle(IndicatorView.Style.CIRCLE)
                    paintBackground(ifDarkLight(R.color.white, R.color.semantic_placeholder))
                }

                b.iconIndicatorContainer.apply {
                    setLayoutParamsGravity(Gravity.RIGHT)
                    setMargins(0, resolveDimen(R.dimen.pixel_8dp), 0, 0)
                    // This clears the rounded background that an earlier populate may have put on
                    // the same container for a badge.
                    background = null
                }
            }
        } else {
            // This branch runs when the model has no indicator, or when a coachmark is showing and
            // takes precedence.
            b.iconIndicatorContainer.gone()
        }
    }

    override fun onRenderLayout() {
        b.iconBackground.apply {
            if (model.hasBackground) {
                setBackgroundResource(model.backgroundResId)
                alterAllPaddingRes(model.paddingRes)
                // The tint is applied only when a colour is set; otherwise the background drawable
                // keeps its own colours.
                if (model.backgroundColor.isNotEmpty()) paintBackground(model.backgroundColor)
            } else {
                // Without a background resource, the view's background is nulled, so one set by an
                // earlier render does not linger.
                background = null
            }
        }

        b.iconImage.paintColor(model.iconColor)
        // The spinner gets 0 when the model marks the icon colour as light and 1 otherwise.
        b.iconSpinner.setColor(if (model.isIconColorLight) 0 else 1)

        b.iconIndicator.setThemeContext(themeContext)
    }

    override fun onShowSpinner(busy: Boolean) {
        b.iconSpinner.visible(busy)
        // While busy, the image, pulse and indicator are all hidden; when not busy, the same rules
        // as onPopulateView are restored.
        b.iconImage.visible(!busy && !model.hasIndicatorCount())
        b.iconPulse.visible(!busy && model.showCoachmark)
        b.iconIndicatorContainer.visible(!busy && indicatorVisible)
    }
}
