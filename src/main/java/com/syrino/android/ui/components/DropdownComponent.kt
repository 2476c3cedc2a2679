/*
 * Builds the field from the model and opens the entry list on demand. onPopulateView fills the
 * header, error, hint and selected-entry preview, and onRenderLayout applies the colours for the
 * model's style and the enabled state. showPopup builds a new list from model.entries on every
 * open and keeps it in popupWindow. Picking a row closes the popup and passes the entry to
 * model.selectByUser, which stores it, calls the listener and marks the model dirty.
 */
package com.syrino.android.ui.components

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.DropdownStyle
import com.syrino.android.databinding.ComponentDropdownBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.CustomTextView
import ui.listeners.DropdownDismissListener

/**
 * A field showing the selected entry (or the hint); tapping it opens a popup list of all entries
 * under the field, and picking one selects it. Each row is a text view filled by
 * customDataRenderer: the renderer may set the text itself or return the text to show (by
 * default the entry's toString).
 */
class DropdownComponent<T>(model: DropdownModel<T>) : BaseComponent<DropdownComponent<T>, DropdownModel<T>>(model)
{
    private val b: ComponentDropdownBinding by AutoComponentViewBinding(this) { ComponentDropdownBinding.bind(rootView) }

    /**
     * Only a CharSequence return replaces the text; any other return, such as Unit from a renderer
     * that set the text itself, leaves the view as the renderer left it.
     */
    var customDataRenderer: (CustomTextView.(T) -> Any?)? = null
        /**
         * Renamed so this setter's JVM signature does not clash with the fluent
         * setCustomDataRenderer below.
         */
        @JvmName("assignCustomDataRenderer") set

    /** The open popup list, if any. */
    var popupWindow: PopupWindow? = null

    override fun getLayoutResource(): Int = R.layout.component_dropdown

    fun setCustomDataRenderer(renderer: CustomTextView.(T) -> Any?) = apply { customDataRenderer = renderer }

    /** A row for the list, or (preview) the selected entry shown in the field. */
    fun createTextView(text: String?, parent: ViewGroup, preview: Boolean): CustomTextView
    {
        val textView = LayoutInflater.from(parent.context)
            .inflate(R.layout.component_dropdown_list_item, parent, false) as CustomTextView
        // A null text keeps the layout's own text; renderEntry relies on this before it applies
        // the renderer.
        if (text != null) textView.text = text
        textView.setTextColor(textColor(preview))
        return textView
    }

    override fun onInitializeLayout(view: View)
    {
        // isEnabled is checked at tap time, so disabling the model later blocks the popup without
        // removing the listener.
        b.dropdownBackground.setOnClickListener { if (model.isEnabled) showPopup() }
        b.dropdownIcon.setImageResource(R.drawable.chevron_down_24)
    }

    override fun onRenderLayout()
    {
        b.dropdownBackground.paintBackground(backgroundColor())
        b.dropdownHeader.setTextColor(ifDarkLight(MNColor.grey_4, MNColor.semantic_placeholder))
        b.dropdownHint.setTextColor(ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder))
        b.dropdownError.setTextColor(MNColor.fromColorRes(R.color.text_warning))
        b.dropdownBackground.alpha = if (model.isEnabled) 1f else 0.5f
    }

    override fun onPopulateView()
    {
        // A resource id of 0 means no header, so the view is hidden and setText is skipped.
        b.dropdownHeader.visible(model.headerText != 0)
        if (model.headerText != 0) b.dropdownHeader.setText(model.headerText)
        b.dropdownError.visible(model.hasErrorText())
        if (model.hasErrorText()) b.dropdownError.setText(model.errorText)

        // Cleared on every populate so the field holds at most one preview, or none while nothing
        // is selected.
        b.dropdownSelection.removeAllViews()
        val selected = model.selectedItem
        // The hint shows only when nothing is selected and a hint resource is set.
        b.dropdownHint.visible(selected == null && model.hintText != 0)
        if (selected == null)
        {
            if (model.hintText != 0) b.dropdownHint.setText(model.hintText)
        }
        else
        {
            b.dropdownSelection.addView(renderEntry(selected, b.dropdownSelection, true))
        }
    }

    private fun renderEntry(item: T, parent: ViewGroup, preview: Boolean): CustomTextView
    {
        val textView = createTextView(null, parent, preview)
        val renderer = customDataRenderer
        // For example, with no renderer an Int entry 5 shows "5". A renderer returning "Paris"
        // shows "Paris".
        if (renderer == null) textView.text = item.toString()
        else (textView.renderer(item) as? CharSequence)?.let { textView.text = it }
        return textView
    }

    private fun showPopup()
    {
        // Any earlier popup is closed first, so only one list is open at a time.
        popupWindow?.dismiss()
        val context = rootView.context
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // The popup is as wide as the field and is focusable, so it takes touches while it is
        // open.
        val popup = PopupWindow(
            ScrollView(context).apply { addView(list) },
            b.dropdownBackground.width,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        // Rows are rebuilt from the current entries on each open, so changes to entries appear the
        // next time the list opens.
        model.entries.forEach { item ->
            list.addView(renderEntry(item, list, false).apply {
                setOnClickListener {
                    // The popup closes before the selection, which marks the model dirty and
                    // repopulates the field.
                    popup.dismiss()
                    model.selectByUser(item)
                }
            })
        }
        popup.setBackgroundDrawable(ColorDrawable(backgroundColor().get(context)))
        popup.setOnDismissListener(DropdownDismissListener(this))
        // Kept so the next showPopup can dismiss this one.
        popupWindow = popup
        popup.showAsDropDown(b.dropdownBackground)
    }

    private fun backgroundColor(): MNColor = when (model.style)
    {
        // DARK and LIVE_BROADCAST share the translucent white background in dark mode.
        DropdownStyle.DARK, DropdownStyle.LIVE_BROADCAST -> ifDarkLight(MNColor.white_alpha10, MNColor.semantic_placeholder)
        // THEME takes its background colour from the model's theme, and textColor takes its text
        // colour from the same theme.
        DropdownStyle.THEME -> model.themeContext.buttonColor
        else -> ifDarkLight(MNColor.grey_8, MNColor.semantic_placeholder)
    }

    private fun textColor(preview: Boolean): MNColor = when (model.style)
    {
        DropdownStyle.THEME -> model.themeContext.textOnButtonColor
        else -> if (preview) ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
                else ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder)
    }
}
