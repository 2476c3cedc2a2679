/*
 * Routes a deep link that resolved to a Conversation. Direct messages and private groups send a
 * NavigateToChat command whose success and error callbacks report back to the same
 * DeepLinkContext. Public groups and conversations with no type are logged and signalled to the
 * context as a deep-link failure.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkRouter
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.ConversationType
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable
import timber.log.Timber

class DeepLinkConversationConsumer(
    val deepLinkContext: DeepLinkContext,
    val replaceBackStack: Boolean
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(payload: Any?) {
        // A payload that is not a Conversation throws ClassCastException before any routing.
        val conversation = payload as Conversation

        DeepLinkRouter.run {
            when (conversation.type) {
                ConversationType.DIRECT_MESSAGE,
                ConversationType.GROUP_PRIVATE -> {
                    // The success callback uses type 0 and the error consumer uses type 1, and
                    // both share this deepLinkContext, so the outcome of the navigation is
                    // reported to it.
                    sendNavigationCommand(NavigateToChat(
                        conversation = conversation,
                        replaceBackStack = replaceBackStack,
                        successCallback = DeepLinkSuccessCallback(deepLinkContext, 0),
                        errorConsumer = DeepLinkErrorConsumer(deepLinkContext, 1)
                    ))
                }

                ConversationType.GROUP_PUBLIC,
                null -> {
                    Timber.d(
                        "Tried to deep link to an invalid conversation type: '${conversation.type}', ID: ${deepLinkContext.spaceId}"
                    )

                    val error = CommandError.deepLinkFailure()
                    deepLinkContext.signalError(error)
                }

                // Any other conversation type is ignored
                else -> {}
            }
        }
    }
}
