package com.syrino.android.data.models

import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import java.io.Serializable

/**
 * A button of a dialog: its title, what it runs, its button style id and whether running it
 * also dismisses the dialog.
 */
class ActionWithTitle(
    title: MNString,
    action: MNAction?,
    autoDismiss: Boolean = true,
    var id: Int = DEFAULT_STYLE,
) : Serializable
{
    // Without defaults, so a trailing lambda after the title becomes the action.
    constructor(title: MNString) : this(title, null, true)

    constructor(title: MNString, action: MNAction?) : this(title, action, true)

    constructor(title: MNString, action: MNAction?, autoDismiss: Boolean) : this(title, action, autoDismiss, DEFAULT_STYLE)

    constructor(@StringRes title: Int) : this(MNString.fromStringRes(title))

    constructor(@StringRes title: Int, action: MNAction?) : this(MNString.fromStringRes(title), action)

    constructor(@StringRes title: Int, action: MNAction?, autoDismiss: Boolean) :
        this(MNString.fromStringRes(title), action, autoDismiss)

    constructor(title: String) : this(MNString.fromString(title))

    constructor(title: String, action: MNAction?) : this(MNString.fromString(title), action)

    /**
     * Runs the action; an action-less button only dismisses.
     */
    fun interface ClickAction : Serializable
    {
        fun accept()
    }

    var title: MNString = title
        @JvmName("titleValue") get

    var action: MNAction = action ?: NO_ACTION

    // Follows [action], which a caller may also set once the button is built.
    val onClickAction: ClickAction?
        get() = action.takeIf { it !== NO_ACTION }?.let { a -> ClickAction { a.run() } }

    var isAutoDismiss: Boolean = autoDismiss
        @JvmName("isAutoDismissValue") get

    private var enabled: Boolean = true

    fun getTitle(): MNString = title

    fun getStyle(): Int = id

    fun setStyle(style: Int): ActionWithTitle = apply { id = style }

    fun isEnabled(): Boolean = enabled

    fun setEnabled(enabled: Boolean): ActionWithTitle = apply { this.enabled = enabled }

    fun isAutoDismiss(): Boolean = isAutoDismiss

    companion object
    {
        /**
         * Style id of a regular dialog button.
         */
        const val DEFAULT_STYLE = 510

        private val NO_ACTION = MNAction { }
    }
}
