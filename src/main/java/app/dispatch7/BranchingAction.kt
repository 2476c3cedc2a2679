/*
 * Casts two untyped parameters by an integer index and performs one of five UI steps. These are
 * passing the greeting-popup result to a consumer, starting a pair conversation, idling a comment
 * pager and refreshing a post-detail list, clearing a draft quick post, or deleting an event. Each
 * index must be paired with matching parameter types, and a mismatch surfaces only as a
 * ClassCastException when runThrows executes.
 */
package app.dispatch7

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.contexts.ActionRunnerConsumer
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.detail.comments.components.CommentPagerModel
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import app.actions10.PollTypeOrDeleteAction
import app.consumers2.ErrorConsumer
import java.io.Serializable
import timber.log.Timber

// Runs one of several actions, chosen by actionIndex
class BranchingAction(
    private val actionIndex: Int,
    private val param1: Any?,
    private val param2: Any?
) : MNAction, Serializable {
    /**
     * Casts to generic consumers are unchecked because of type erasure, so a wrong type argument
     * fails only when the consumer uses the value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun runThrows() = when (actionIndex) {
        0 -> {
            (param2 as MNConsumer<Any?>).accept(MainContainerFragment.maybeShowGreetingPopup())
        }
        1 -> {
            // The conversation comes from param1, and the action in param2 is wrapped in
            // ActionRunnerConsumer with index 0 rather than passed directly.
            PairConversationDetailFragment.beginCreate(
                param1 as Conversation,
                ActionRunnerConsumer(0, param2 as MNAction)
            )
        }
        2 -> {
            val commentPagerModel = (param1 as CommentPagerComponent).model as CommentPagerModel
            // The model is marked idle before the full adapter refresh so that rebound rows read
            // the updated state.
            commentPagerModel.markIdle()
            (param2 as PostDetailFragment.RecyclerAdapter).notifyDataSetChanged()
        }
        3 -> {
            val post = param1 as DraftQuickPost
            val callback = param2 as MNConsumer<Boolean>
            // Only a draft that is not being edited is deleted from storage, chosen by its
            // question flag; both cases reset the post and report true.
            if (!post.isEditing) {
                DraftQuickPost.deleteDraftQuickPost(post.isQuestion)
            }
            post.reset()
            callback.accept(true)
        }
        else -> {
            // Any index other than 0 to 3, including negatives, lands here; param1 must also be an
            // EventCard, or the cast below throws.
            Timber.d("Delete Single Event Selected")
            val postCard = param1 as PostCard
            val callback = param2 as MNConsumer<Boolean>
            val eventCard = postCard as EventCard
            // Events with creator-only RSVP are deleted at once behind a dark loading dialog,
            // while all others open the delete popup instead.
            if (eventCard.event.creatorOnlyRsvp) {
                LoadingDialog.showDark()
                eventCard.delete(
                    FragmentNavigator.getSubscriptionHandler(),
                    true,
                    PollTypeOrDeleteAction(1, callback as MNConsumer<Any?>),
                    ErrorConsumer(9)
                )
            } else {
                EventMessageAllPopup.createForDelete(postCard, true).show()
            }
        }
    }
}
