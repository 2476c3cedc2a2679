/*
 * Runs one of five parameterless actions, chosen by caseIndex when runThrows is called and built
 * from the captured values first and second. Each case casts those values to the types its branch
 * needs, so the value pair must match the index. A mismatch fails with a ClassCastException only
 * when the action runs. Any index other than 0 to 3 falls through to the follow-confirmation
 * branch.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.Person
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.indicators.data.NewCourseworkEventData
import com.syrino.android.features.indicators.presenters.network.pusher.events.CoursesPusherEventListener
import com.syrino.android.features.midetec.api.NewCourseworkAvailableEvent
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup

import java.io.Serializable

import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * No-argument action whose behaviour is chosen by [caseIndex], working on the
 * two captured values [first] and [second].
 */
@Suppress("UNCHECKED_CAST")
class ActionRouter2(
    @JvmField val caseIndex: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : MNAction, Serializable {
    @Throws(Exception::class)
    override fun runThrows() {
        when (caseIndex) {
            0 -> {
        val space = second as FlexSpace
        val callback = (first) as MNAction
        Timber.d("Space and User Refresh Complete. Showing Expired Subscription...")
        // The captured callback runs first; only then are the loading dialogs closed and the
        // expired-subscription popup for the space shown.
        MNCallback.safeInvoke(callback)
        AppUtil.closeGlobalLoadingDialogs()
        FragmentNavigator.showFragment(ExpiredSubscriptionPopup.create(space))
            }
            1 -> run {
        val consumer = first as MNConsumer<Any?>
        val response = (second) as Comment
        // Only the comment's id reaches the consumer, not the comment itself.
        MNCallback.safeInvoke(consumer, response.id)
            }
            // The event is sent from a coroutine in the listener's scope, so runThrows returns
            // before the send has finished.
            2 -> { val presenter = first as CoursesPusherEventListener; val data = second as NewCourseworkEventData; presenter.scope.launch { presenter.eventBus.send(NewCourseworkAvailableEvent(data.spaceId)) } }
            3 -> { val presenter = first as LiveSpaceParticipantsFragment; val avatar = second as LiveAttendeeAvatar; presenter.broadcast.demoteAttendee(presenter, avatar) }
            else -> {
        val person = first as Person
        val consumer = second as MNConsumer<Any?>
        Timber.d("Successfully followed user " + person.id)
        MNCallback.safeInvoke(consumer, "FOLLOW")
            }
        }
    }
}
