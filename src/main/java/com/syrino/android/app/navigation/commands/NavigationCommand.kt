/*
 * Base class for navigation commands sent as messages. It keeps the success and error callbacks
 * and exposes both through non-null wrappers.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.messages.Message
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog

abstract class NavigationCommand(
    private val successAction: MNAction,
    internal val errorConsumer: MNConsumer<CommandError>?,
    internal val showLoading: Boolean = false,
    showDarkLoading: Boolean = true
) : Message {

    init {
        // The dialog appears only when both flags are true. showLoading defaults to false, so
        // subclasses that pass only callbacks never show it.
        if (showLoading && showDarkLoading) LoadingDialog.showDark()
    }

    val onSuccess: MNAction = MNAction { successAction.run() }

    /**
     * When errorConsumer is null, accepting an error does nothing.
     */
    val onError: MNConsumer<CommandError> = MNConsumer { error -> errorConsumer?.accept(error) }
}
