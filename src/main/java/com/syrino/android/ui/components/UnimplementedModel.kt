/*
 * Holds a placeholder component's message, whether it may be dismissed, and an optional dismiss
 * callback. The view reports clicks through signalDismissClick.
 */
package com.syrino.android.ui.components

import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class UnimplementedModel : BaseComponentModel<UnimplementedModel>()
{
    // region Callbacks
    // ---------------------------------------------------------------------------------------------
    var onDismissClicked: MNAction? = null

    fun signalDismissClick()
    {
        // If no callback is set, a dismiss click is dropped.
        onDismissClicked?.run()
    }
    // endregion

    // region Getters and Setters
    // ---------------------------------------------------------------------------------------------
    var message: MNString = MNString.EMPTY
    /**
     * When true, the component shows its dismiss icon.
     */
    var allowDismiss: Boolean = true

    /**
     * This is a resource-id alternative to assigning message directly, and it can be chained.
     */
    fun setMessage(@StringRes stringId: Int): UnimplementedModel
    {
        this.message = MNString.fromStringRes(stringId)

        return this
    }
    // endregion
}
