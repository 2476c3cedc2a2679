/*
 * Single-argument consumer that sends a result to one of three handlers chosen by kind, casting
 * the stored callback, primary and secondary objects to the types that branch expects. Kind 0
 * receives a conversation starter string and fills the composer draft. Kind 1 receives fetched
 * child comments for a post. Other kinds receive a card update, which may need payment
 * authentication before it is passed on.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.CardUpdateData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.ListData
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.payments.StripeHandler
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable
import timber.log.Timber

class ConversationActionConsumer(
    val kind: Int,
    val callback: Serializable,
    val primary: Any,
    val secondary: Any
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                primary as ButtonModel
                secondary as BaseConversationDetailFragment
                callback as MNAction
                value as String
                // The button label switches to the try-again text, then the composer draft takes
                // the fetched starter. callback.run comes last, after both models are marked
                // dirty, so it sees both updates.
                primary.buttonText = MNString.fromStringRes(R.string.try_again)
                primary.markDirty()
                val card = secondary.composer.model
                card.draft.updateContent(value)
                card.markDirty()
                callback.run()
                return
            }

            1 -> {
                primary as PostDetail
                secondary as CommentData
                callback as MNAction
                value as ListData<CommentData>
                Timber.d("Fetched " + value.size() + " child comments")
                // Children are replaced under the id this comment replies to, not under the
                // comment's own id.
                primary.replaceChildComments(secondary.replyToId, value)
                MNCallback.safeInvoke(callback)
                return
            }

            else -> {
                primary as MBFragment
                secondary as MNConsumer<Any?>
                callback as MNConsumer<Any?>
                value as CardUpdateData
                // When authentication is required, the Stripe handler receives both consumers and
                // secondary is not called here; otherwise the updated card goes straight to
                // secondary.
                if (value.requiresAction) {
                    StripeHandler.launchPaymentAuthentication(
                        primary, value, (value.paymentMethodId),
                        secondary, callback
                    )
                    return
                }
                secondary.accept((value.card))
                return
            }
        }
    }
}
