/*
 * Holds the state and callbacks of a switch row: title text and style, optional on/off texts, the
 * toggled flag and whether the toggle is hidden. Setters fill it in before rendering; the
 * component reads it through the getters and reports clicks back through signalTitleClick and
 * signalToggleClick, which calls the toggle handler with the already-updated flag and then calls
 * markDirty.
 */
package com.syrino.android.ui.components

import androidx.annotation.IntDef
import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class SwitchModel : BaseComponentModel<SwitchModel>() {
    private var title: MNString = MNString.EMPTY
    private var titleStyle = TitleStyle.REGULAR
    private var toggledOnText = MNString.EMPTY
    private var toggledOffText = MNString.EMPTY
    private var onTitleClickListener: MNConsumer<SwitchModel>? = null
    private var onToggleHandler: MNBiConsumer<SwitchModel, Boolean>? = null
    /**
     * Internal, so code in the same module can change it without going through setToggled.
     */
    internal var toggled = false
    private var hideToggle = false
    private var clickableLinks = false

    fun getOnToggleHandler() = onToggleHandler

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        TitleStyle.REGULAR,
        TitleStyle.LARGE,
        TitleStyle.MEDIUM,
        TitleStyle.LARGE_DARK
    )
    /**
     * An IntDef over Int constants rather than an enum: titleStyle stores the raw Int, and lint
     * checks the annotated setter argument against these four values.
     */
    annotation class TitleStyle {
        companion object {
            const val REGULAR = 0
            const val MEDIUM = 1
            const val LARGE = 2
            const val LARGE_DARK = 3
        }
    }

    fun setOnToggleHandler(onToggleHandler: MNBiConsumer<SwitchModel, Boolean>?) {
        this.onToggleHandler = onToggleHandler
    }

    fun getTitle() = title

    fun setTitle(string: String) = setTitle(MNString.fromString(string))

    /**
     * Sets the link flag before the title; the other overloads leave clickableLinks as it was, so
     * a later plain setTitle keeps links enabled.
     */
    fun setTitle(
        string: String,
        clickableLinks: Boolean,
    ) = apply {
        this.clickableLinks = clickableLinks
        setTitle(string)
    }

    fun setTitle(@StringRes stringId: Int) = setTitle(MNString.fromStringRes(stringId))

    fun setTitle(string: MNString) = apply {
        this.title = string
    }

    fun setToggled(toggle: Boolean) = apply {
        toggled = toggle
    }

    fun setHideToggle(hideToggle: Boolean) {
       this.hideToggle = hideToggle
    }

    /**
     * Both texts must be non-blank; setting only one leaves the component showing the plain
     * switch.
     */
    fun hasToggleText() = toggledOffText.isNotBlank() && toggledOnText.isNotBlank()

    fun getToggledOnText() = toggledOnText
    fun getToggledOffText() = toggledOffText

    /**
     * Arguments are off text first, then on text, in both overloads.
     */
    fun setToggleText(offText: String, onText: String) = apply {
        toggledOffText = MNString.fromString(offText)
        toggledOnText = MNString.fromString(onText)
    }

    fun setToggleText(@StringRes offTextId: Int, @StringRes onTextId: Int) = apply {
        toggledOffText = MNString.fromStringRes(offTextId)
        toggledOnText = MNString.fromStringRes(onTextId)
    }

    fun getTitleStyle() = titleStyle

    fun setTitleStyle(@TitleStyle style: Int) {
        titleStyle = style
    }

    fun getOnTitleClickListener() = onTitleClickListener

    fun setOnTitleClickListener(onClick: MNConsumer<SwitchModel>?) {
        onTitleClickListener = onClick
    }

    fun hasTitle() = title.isNotBlank()

    fun signalTitleClick() {
        onTitleClickListener?.accept(this)
    }

    /**
     * Passes the flag as it stands, which SwitchComponent.onClick has already flipped, and marks
     * the model dirty only after the handler returns.
     */
    fun signalToggleClick() {
        onToggleHandler?.accept(this, toggled)
        markDirty()
    }

    fun isToggled() = toggled
    fun getHideToggle() = hideToggle

    fun hasClickableLinks() = clickableLinks
}
