/*
 * Runs one of two follow-ups chosen by caseIndex. The handler field is cast to a conversation
 * detail fragment for index 0, or to a poll composite for any other index. payload supplies the
 * data that branch needs.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.feed.components.polls.PollComposite
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

class SubscriptionAction(
    @JvmField val handler: SubscriptionHandler,
    @JvmField val payload: Any?,
    @JvmField val caseIndex: Int
) : MNAction, Serializable {

    @Throws(Exception::class)
    override fun runThrows() {
        when (caseIndex) {
            0 -> {
                val fragment = handler as BaseConversationDetailFragment
                // payload may be null here, in which case no follow-up runs.
                val afterBlock = payload as MNAction?
                fragment.conversation.clearDraft()
                // The composer shows the new, empty draft.
                fragment.composer.model.markDirty()
                // The follow-up runs only after the draft is cleared and the composer has been
                // marked dirty.
                if (afterBlock != null) afterBlock.run()
            }
            else -> {
                val poll = handler as PollComposite<*, *, *>
                // For this branch payload must be a ChoiceBodyData; a null or any other type makes
                // the cast throw.
                val choice = payload as ChoiceBodyData
                poll.onVoteSubmitted(choice)
            }
        }
    }

}
