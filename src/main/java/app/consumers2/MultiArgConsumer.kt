/*
 * Routes one callback value to one of two handlers chosen by codePosition, casting the four
 * constructor slots to the types that branch expects. Position 0 forwards an Event, two consumers,
 * a SubscriptionHandler and the received EventPassData to Event.onEventPassFetched. Any other
 * position ignores the value and toggles an attendee's selection through an InviteSpeakerFragment,
 * then refreshes the adapter.
 */
package app.consumers2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.live.components.LiveSelectableAttendeeModel
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import java.io.Serializable

class MultiArgConsumer(
    val codePosition: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?
) : MNConsumer<Any?>, Serializable {

    @Throws(Throwable::class)
    override fun acceptThrows(value: Any?) {
        // A slot filled for the other branch makes its cast throw ClassCastException.
        when (codePosition) {
            0 -> Event.onEventPassFetched(
                first as Event,
                second as MNConsumer<Any?>,
                third as MNConsumer<Any?>,
                fourth as SubscriptionHandler,
                value as EventPassData
            )

            else -> if ((first as LiveSelectableAttendeeModel).isEnabled) {
                // The prior state is read once, so the fragment call and the stored flag both
                // follow from it: false selects and then stores true, while true deselects and
                // then stores false.
                val wasSelected: Boolean = (first as LiveSelectableAttendeeModel).isSelected
                if (wasSelected == false) {
                    (second as InviteSpeakerFragment).handleSelectAction(
                        LiveAttendeeAvatar.create(
                            (third as LiveSelectableAttendeeModel).attendeeData,
                            Avatar.UpdateTrackingMode.ALL_STATUS, true
                        )
                    )
                }
                else {
                    (second as InviteSpeakerFragment).deselectAttendee((third as LiveSelectableAttendeeModel).attendeeData.attendeeId)
                }
                (first as LiveSelectableAttendeeModel).isSelected = wasSelected == false
                (fourth as LegacyComponentAdapter<*>).notifyDataSetChanged()
            }
        }
    }
}
