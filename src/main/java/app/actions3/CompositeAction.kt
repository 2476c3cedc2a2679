/*
 * Runs one deferred step chosen by method when invoked. Each step casts first and second to the
 * types it expects. Steps 0 and 3 pass the stored value to a consumer. Steps 1 and 2 refresh a
 * conversation fragment or an RSVP list, then invoke a follow-up action. Step 4 asks for
 * confirmation and hands the real work to DeferredActionRunner. Any other number unfollows a
 * person.
 */
package app.actions3

import androidx.room.o0_2
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Person
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.events.screens.RsvpMembersList
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.ui.dialogs.SmallDialog
import payment.callbacks.PlaceholderRemovalOrUnfollowAction
import app.actions5.ErrorConsumer
import timber.log.Timber
import java.io.Serializable

/**
 * [MNAction] that runs one of several deferred actions, selected by [method],
 * when invoked.
 */
class CompositeAction(
    val method: Int,
    val first: Any?,
    val second: Any?,
) : MNAction, Serializable {

    /**
     * Builds the unfollow case: 5 matches no listed branch, so runThrows takes else. Note that the
     * callback is stored in first and the person in second.
     */
    constructor(person: Person, callback: MNConsumer<Any?>) : this(5, callback, person)

    override fun runThrows() {
        // Every branch casts with as, so a value of the wrong type throws ClassCastException when
        // the action runs, not when it is constructed.
        when (method) {
            0 -> {
                val consumer = first as MNConsumer<Any?>
                val space = second as FlexSpace
                consumer.accept(space)
            }
            1 -> {
                val fragment = first as BaseConversationDetailFragment
                val action = second as MNAction
                fragment.draftManager.clearDraft()
                fragment.composer.model.markDirty()
                fragment.updateTitle()
                fragment.post(o0_2(fragment, 2))
                // The follow-up action runs only after the draft is cleared, the composer marked
                // dirty, the title updated and the post queued.
                MNCallback.safeInvoke(action)
            }
            2 -> {
                val list = first as RsvpMembersList
                val action = second as MNAction
                // The card's instance index is applied to the list and then reported to
                // onInstanceChanged before the list is refreshed.
                list.updateInstance(list.card.instanceIndex)
                MNCallback.safeInvoke(list.onInstanceChanged, list.card.instanceIndex)
                list.refreshList()
                MNCallback.safeInvoke(action)
            }
            3 -> {
                val consumer = first as MNConsumer<Any?>
                // This is a nullable cast, so a missing card reaches the consumer as null.
                val card = second as FeedCard?
                consumer.accept(card)
            }
            4 -> {
                val fragment = first as LiveSpaceParticipantsFragment
                val attendeeAvatar = second as LiveAttendeeAvatar
                val builder = SmallDialog.SmallDialogBuilder()
                builder.withTitle(R.string.exit_speaking_confirmation_title)
                // Only the yes choice carries work: DeferredActionRunner with id 1 re-adds the
                // attendee as a viewer and sends the self-demoted event.
                builder.withGutters(
                    ActionWithTitle(R.string.cancel),
                    ActionWithTitle(R.string.yes, DeferredActionRunner(1, fragment, attendeeAvatar))
                )
                builder.show()
            }
            else -> {
                val person = second as Person
                val callback = first as MNConsumer<Any?>
                Timber.d("Unfollow Selected")
                // Unfollows by person id through the navigator's subscription handler. It passes a
                // PlaceholderRemovalOrUnfollowAction built from the person and callback, and an
                // ErrorConsumer(7).
                NetworkPresenter.unFollowUser(
                    FragmentNavigator.subscriptionHandler,
                    person.id,
                    PlaceholderRemovalOrUnfollowAction(1, person, callback),
                    ErrorConsumer(7)
                )
            }
        }
    }
}
