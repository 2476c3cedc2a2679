/*
 * Renders a checkbox row with a state icon, a plain or HTML label with optional links, an optional
 * description, an optional tooltip icon and a spinner that can replace the icon. onRenderLayout
 * picks the link theme and fills colorMap, where index 0 is the unchecked colour and index 1 the
 * checked one. onPopulateView then uses isChecked as the index into colorMap and into the model's
 * iconMap. Taps on the icon, the description and, without hyperlinks, the label end in onClick.
 */
package com.syrino.android.ui.components

import android.text.method.LinkMovementMethod
import android.view.View
import androidx.annotation.ColorRes
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.databinding.ComponentCheckboxBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.toDisabledColor
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import ui.listeners.CheckBoxTooltipClickListener

class CheckBoxComponent(model: CheckBoxModel) : BaseComponent<CheckBoxComponent, CheckBoxModel>(model) {

    private val b by AutoComponentViewBinding(this) { ComponentCheckboxBinding.bind(rootView) }

    /**
     * Only colorStyle values 0 to 7 in onRenderLayout assign this. onPopulateView reads it, so any
     * other style, or populating before a render, leaves the lateinit unset and the read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var colorMap: IntArray

    override fun getLayoutResource(): Int {
        return R.layout.component_checkbox
    }

    override fun onInitializeLayout(view: View) {
        // The root view stops taking clicks, so only the icon, the description and possibly the
        // label toggle the box. The tooltip gets its own listener instead.
        detachRootViewClickListener()
        attachViewClickListener(b.checkboxIcon, b.descriptionText)
        b.tooltipIcon.setOnClickListener(CheckBoxTooltipClickListener(this))
    }

    override fun onRenderLayout() {
        b.checkboxText.setTextAppearance(checkBoxModel.textStyle)

        // Styles 1 and 2 differ only in taking the theme from Network.current() or from
        // Network.intermediate(true). Styles 3 to 7 use themeContext for links and vary only the
        // colours.
        when (checkBoxModel.colorStyle) {
            0 -> {
                b.checkboxText.setThemeForLinks(Network.intermediate(true).theme)
                colorMap = IntArray(2)
                colorMap[0] = resolveColor(ifDarkLight(R.color.white_alpha50, R.color.semantic_placeholder))
                colorMap[1] = resolveColor(ifDarkLight(R.color.white, R.color.semantic_placeholder))
            }

            1 -> {
                Network.current().theme.apply {
                    b.checkboxText.setThemeForLinks(this)
                    colorMap = IntArray(2)
                    colorMap[0] = resolveColor(disabledTextColorRes)
                    colorMap[1] = linkColor.get(this@CheckBoxComponent)
                }
            }

            2 -> {
                Network.intermediate(true).theme.apply {
                    b.checkboxText.setThemeForLinks(this)
                    colorMap = IntArray(2)
                    colorMap[0] = resolveColor(disabledTextColorRes)
                    colorMap[1] = linkColor.get(this@CheckBoxComponent)
                }
            }
            3 -> {
                b.checkboxText.setThemeForLinks(themeContext)
                colorMap = IntArray(2)
                colorMap[0] = resolveColor(disabledTextColorRes)
                colorMap[1] = themeContext.linkColor.get(this@CheckBoxComponent)
            }

            4 -> {
                b.checkboxText.setThemeForLinks(themeContext)
                colorMap = IntArray(2)
                colorMap[0] = resolveColor(ifDarkLight(R.color.grey_6, R.color.semantic_placeholder))
                colorMap[1] = resolveColor(ifDarkLight(R.color.grey_5, R.color.semantic_placeholder))
            }

            5 -> {
                b.checkboxText.setThemeForLinks(themeContext)
                colorMap = IntArray(2)
                // The unchecked entry here is the resolved colour passed through toDisabledColor.
                colorMap[0] = resolveColor(ifDarkLight(R.color.color_5, R.color.semantic_placeholder)).toDisabledColor()
                colorMap[1] = resolveColor(ifDarkLight(R.color.color_5, R.color.semantic_placeholder))
            }

            6 -> {
                b.checkboxText.setThemeForLinks(themeContext)
                colorMap = IntArray(2)
                colorMap[0] = resolveColor(disabledTextColorRes)
                colorMap[1] = resolveColor(ifDarkLight(R.color.primary_brand_color, R.color.semantic_placeholder))
            }

            7 -> {
                b.checkboxText.setThemeForLinks(themeContext)
                colorMap = IntArray(2)
                colorMap[0] = resolveColor(ifDarkLight(R.color.grey_3, R.color.semantic_placeholder))
                colorMap[1] = themeContext.buttonColor.get(this@CheckBoxComponent)
            }

            else -> {}
        }

        // With hyperlinks, the label drops its click listener and uses LinkMovementMethod, so taps
        // reach the links instead of toggling. Otherwise the label toggles like the icon.
        if (checkBoxModel.supportsHyperlinks()) {
            b.checkboxText.setOnClickListener(null)
            b.checkboxText.movementMethod = LinkMovementMethod.getInstance()
        } else {
            attachViewClickListener(b.checkboxText)
        }
    }

    override fun onPopulateView() {
        // Set value for the text label
        if (checkBoxModel.isHtmlText) {
            b.checkboxText.setTextAsHtml(checkBoxModel.text)
            b.checkboxText.useThemeForLinks(checkBoxModel.useThemeForLinks())
        } else {
            b.checkboxText.setText(checkBoxModel.text)
        }

        b.descriptionText.visible(checkBoxModel.hasDescription())
        if (checkBoxModel.hasDescription()) {
            b.descriptionText.setText(checkBoxModel.description)
        }

        // Set text color(s)
        val checked = if (checkBoxModel.isChecked) 1 else 0
        // Only text colour styles 0, 4 and 5 set a colour, and any other value leaves the label
        // colour as it was. textStyleDisabled switches each of them to the shared disabled colour.
        when (checkBoxModel.textColorStyle) {
            0 -> {
                val color = if (checkBoxModel.textStyleDisabled) resolveColor(disabledTextColorRes) else colorMap[checked]

                b.checkboxText.setTextColor(color)
            }

            4 -> {
                val colorRes = if (checkBoxModel.textStyleDisabled) disabledTextColorRes else R.color.grey_1
                b.checkboxText.setTextColorRes(colorRes)
            }

            5 -> {
                val colorRes = if (checkBoxModel.textStyleDisabled) disabledTextColorRes else R.color.text_primary
                b.checkboxText.setTextColorRes(colorRes)
            }
        }

        // Set icon(s)
        b.checkboxIcon.setImageResource(checkBoxModel.iconMap[checked])
        // The icon is tinted from colorMap whatever textColorStyle is, so colorMap must be set
        // even when the text colour comes from a fixed resource.
        b.checkboxIcon.paintColor(colorMap[checked])

        // Set tooltip icon
        if (checkBoxModel.hasTooltip()) {
            b.tooltipIcon.visible()
            b.tooltipIcon.setImageResource(checkBoxModel.tooltip)
            b.tooltipIcon.setIconSize(checkBoxModel.tooltipSize)
            b.tooltipIcon.paintColor(checkBoxModel.tooltipColor)
        } else {
            b.tooltipIcon.gone()
        }

    }

    override fun onClick() {
        // The checked state is not changed here; this only calls the model's signalCheckChanged.
        checkBoxModel.signalCheckChanged()
    }

    override fun onShowSpinner(show: Boolean) {
        super.onShowSpinner(show)

        // The spinner and the icon swap visibility, so only one of them shows at a time.
        b.spinner.visible(show)
        b.checkboxIcon.visible(!show)
    }

    private val checkBoxModel: CheckBoxModel = model

    companion object {
        /**
         * Resolved once when the companion object is initialised and shared by all instances, so
         * it is not re-evaluated on each render.
         */
        @ColorRes
        private val disabledTextColorRes = ifDarkLight(R.color.grey_5, R.color.semantic_placeholder)
    }
}
