/*
 * Wraps a LiveAttendeeData as a selectable member. Assigning attendeeData keeps the inherited
 * memberData in step with that attendee's user, and the other properties read through to the
 * attendee. Instances come from create, or are filled from another instance with copy.
 */
package com.syrino.android.features.live.components

import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.ui.components.SelectableMemberModel
import kotlin.jvm.JvmStatic

class LiveSelectableAttendeeModel : SelectableMemberModel() {

    companion object {
        @JvmStatic
        fun create(
            attendee: LiveAttendeeData,
            updateTrackingMode: Avatar.UpdateTrackingMode = Avatar.UpdateTrackingMode.ALL_STATUS
        ): LiveSelectableAttendeeModel {
            // Assigning attendeeData here goes through its setter, which also sets memberData.
            return LiveSelectableAttendeeModel().also {
                it.attendeeData = attendee
                it.updateTrackingMode = updateTrackingMode
            }
        }
    }

    /**
     * The initializer writes the field directly and skips the setter, so memberData stays unset
     * until the first assignment.
     */
    var attendeeData: LiveAttendeeData = LiveAttendeeData()
        set(value) {
            field = value
            memberData = attendeeData.user
        }

    val attendeeId: Long
        get() = attendeeData.id

    val invitable: Boolean
        get() = attendeeData.invitable

    /**
     * Anyone who is neither a speaker nor an invitee counts as a viewer.
     */
    val isViewer: Boolean
        get() = !attendeeData.isSpeaker() && !attendeeData.isInvitee()

    fun copy(source: LiveSelectableAttendeeModel) {
        super.copy(source)
        // Reassigning after super.copy runs the setter, which resets memberData from the source
        // attendee's user.
        attendeeData = source.attendeeData
        isSelected = source.isSelected
        updateTrackingMode = source.updateTrackingMode
    }
}
