/*
 * Runs one of four completion steps, chosen by selector, on two values whose types depend on that
 * selector and are cast at run time. Selector 0 removes a conversation, notifies the caller and
 * then refreshes. Selector 1 requests pass data for an event card, and selector 2 closes a stream
 * and a file descriptor. Any other value closes the loading dialog and reports success.
 */
package app.actions5

import android.os.ParcelFileDescriptor
import app.handlers3.ConsumerDispatcher
import app.network.consumers.NetworkResultConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.components.events.EventInfoModel
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.InputStream
import java.io.Serializable

/**
 * Action on two values, whose behaviour is picked by [selector].
 */
class CompletionActionRunnable(
    @JvmField val selector: Int,
    @JvmField val primary: Any,
    @JvmField val secondary: Any
) : MNAction, Serializable {

    @Suppress("UNCHECKED_CAST")
    override fun runThrows() {
        // The selector must match the runtime types of primary and secondary, or a cast below
        // throws ClassCastException.
        when (selector) {
            0 -> {
                val conversation = primary as Conversation
                val onComplete = secondary as MNAction
                Conversations.removeConversationById(conversation.id)
                // The callback runs after the removal call and before forceUpdate.
                MNCallback.safeInvoke(onComplete)
                Conversations.forceUpdate()
            }
            1 -> {
                val composite = primary as EventInfoComposite
                val onComplete = secondary as MNAction
                val event = (composite.model as EventInfoModel).eventCardModel.event
                // The same onComplete goes to both the success dispatcher (tag 1, with the
                // composite) and the failure consumer (tag 2).
                NetworkPresenter.getEventPassData(
                    composite,
                    event.id,
                    event.instanceIndex,
                    ConsumerDispatcher(1, composite, onComplete),
                    NetworkResultConsumer(2, onComplete)
                )
            }
            2 -> {
                AssetHandler.safelyCloseInputStream(primary as InputStream)
                AssetHandler.safelyCloseParcelFileDescriptor(secondary as ParcelFileDescriptor)
            }
            else -> {
                val buttonClickedSuccess = primary as MNConsumer<Boolean>
                val onSuccess = secondary as MNAction
                // The order is fixed: the dialog closes first, then the consumer receives true,
                // and then onSuccess runs.
                LoadingDialog.close()
                buttonClickedSuccess.accept(true)
                onSuccess.run()
            }
        }
    }
}
