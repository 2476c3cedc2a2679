/*
 * Does the same as DismissPromptAction: it shows a dark loading dialog, then calls
 * NetworkPresenter.dismissPrompt with the same handler, promptId, onDismissed and error arguments.
 */
package app.actions10

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import app.consumers.NotificationsConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

class DismissPromptWithSyncAction(
    private val handler: SubscriptionHandler,
    private val promptId: String,
    private val onDismissed: MNAction,
    error: NotificationsConsumer
) : MNAction,
    Serializable {
    private val error: MNConsumer<Any?> = error

    override fun runThrows() {
        LoadingDialog.showDark()
        // Passing true here is the only difference from DismissPromptAction, which passes false.
        NetworkPresenter.dismissPrompt(handler, promptId, true, onDismissed, error)
    }
}
