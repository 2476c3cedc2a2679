/*
 * Starts archiving one conversation through NetworkPresenter when run, using the navigator's
 * subscription handler. Being Serializable, the action carries only the conversation id and the
 * result consumer.
 */
package app.actions10

import app.consumers.SettingsErrorConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import java.io.Serializable

class ArchiveConversationAction(
    val conversationId: Long,
    val onResult: MNConsumer<Any?>
) : MNAction, Serializable {
    override fun runThrows() {
        // The ConfirmSelectionAction built with type 1, when run, closes the loading dialog and
        // passes "ARCHIVE" to onResult.
        NetworkPresenter.archiveConversation(
            FragmentNavigator.getSubscriptionHandler(), conversationId, ConfirmSelectionAction(1, onResult),
            SettingsErrorConsumer(7))
    }
}
