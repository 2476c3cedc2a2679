/*
 * Runs the delete step for either a comment on the post detail screen or a feed card. Comments are
 * sent straight to the post detail's delete request. Cards are deleted at once unless they are
 * events, which first go through a dialog or popup chosen by recurrence, isZoomType and RSVP mode.
 */
package com.syrino.android.features.feed.screens

import actions.CardCallback
import callbacks.StatelessCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.events.screens.EventDeletePopup
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.utils.DialogUtil
import dialogs.CardDeleteCallback
import app.dispatch7.BranchingAction
import interactions.AdapterCallback
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger

/**
 * Delete action shared by comments ([type] 0) and feed cards (any other [type]).
 */
class PostDeleteAction(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val type: Int,
    @JvmField val third: Any?,
) : MNAction, Serializable {

    override fun runThrows() {
        when (type) {
            0 -> {
                val fragment = first as PostDetailFragment
                val model = second as CommentModel
                val adapter = third as PostDetailFragment.RecyclerAdapter

                // The fragment is the request handler; the adapter callback and the stateless
                // callback receive the outcome.
                fragment.postDetail.deleteComment(
                    fragment,
                    model.comment,
                    AdapterCallback(adapter, 3),
                    StatelessCallback(4)
                )
            }
            else -> {
                val card = first as PostCard
                val resultAction = second as AtomicInteger
                val onDismiss = third as MNConsumer<*>

                // Built before the branch but invoked only when a card is deleted without a
                // prompt: non-event cards, and single events that are not isZoomType and have
                // creatorOnlyRsvp set.
                val deleteAction = CardDeleteCallback(onDismiss, card, resultAction)

                if (card is EventCard) {
                    // Recurring events ask whether to delete one instance or all, whatever their
                    // type; the isZoomType and RSVP checks below apply only to single events.
                    if (card.isRecurring) {
                        DialogUtil.showSingleVsAllInstanceDialog(
                            3,
                            false,
                            BranchingAction(4, card, onDismiss),
                            CardCallback(card, 10)
                        )
                    } else {
                        if (card.event.isZoomType) {
                            FragmentNavigator.showFragment(
                                EventDeletePopup.create(card),
                                false,
                                1,
                                skipOnBack = false
                            )
                        } else {
                            if (card.event.creatorOnlyRsvp) {
                                MNCallback.safeInvoke(deleteAction)
                            } else {
                                // Events where others can RSVP open the message-all popup for
                                // delete instead of deleting directly.
                                EventMessageAllPopup.createForDelete(card).show()
                            }
                        }
                    }
                } else {
                    MNCallback.safeInvoke(deleteAction)
                }
            }
        }
    }
}
