/*
 * Runs one of five deferred steps chosen by flag_, casting firstArg and secondArg to whatever that
 * branch expects. The object stores only the flag and two untyped arguments. Each creator must
 * therefore pass the arguments in the order and types its branch casts to. A mismatch fails with
 * ClassCastException when runThrows is called, not when the object is built.
 */
package app.actions9

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Person
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import app.consumers.FollowErrorConsumer
import app.dispatch.ActionRouter2
import timber.log.Timber
import java.io.Serializable

class DeferredAction(
    val flag_: Int,
    val firstArg: Any?,
    val secondArg: Any?,
) : MNAction, Serializable {

    override fun runThrows() {
        when (flag_)
        {
            0 -> {
                val card = firstArg as SmallIndividualPromptCard
                val view = secondArg as SmallCompletePromptView
                // Clears the card's transition state before the view is populated from the card,
                // so the view reads the card after the reset.
                card.clearTransitionState(false)
                view.populateFromPrompt(card)
            }
            1 -> {
                (firstArg as MNConsumer<Any?>).accept(secondArg as FeedCard)
            }
            2 -> {
                val fragment = firstArg as BaseSpaceFeedFragment
                val onComplete = secondArg as MNAction
                // Marks the title, header and feed models dirty, then runs onComplete last, so the
                // callback runs only after all three models have been marked.
                fragment.titleComponent.model
                    .setThemeContext(fragment.primarySpaceContext as Space).markDirty()
                fragment.headerComponent.model
                    .setColorFromThemeHeader(fragment.primarySpaceContext.theme).markDirty()
                fragment.feedComponent.model.markDirty()
                onComplete.run()
            }
            3 -> {
                val fragment = firstArg as LiveSpaceParticipantsFragment
                fragment.broadcast.demoteAttendee(fragment, secondArg as LiveAttendeeAvatar)
            }
            else -> {
                // Any flag other than 0 to 3 lands here, so an unexpected flag is handled as a
                // follow request and must come with a Person and a consumer.
                val person = firstArg as Person
                val onSelectionTapped = secondArg as MNConsumer<Any?>
                Timber.d("Follow Selected")
                NetworkPresenter.followUser(FragmentNavigator.subscriptionHandler, person.id,
                    ActionRouter2(4, person, onSelectionTapped), FollowErrorConsumer(9))
            }
        }
        return
    }
}
