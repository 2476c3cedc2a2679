/*
 * Reacts to an avatar in an avatar bar being acted on by deselecting the matching attendee in the
 * invite-speaker fragment and redrawing its list.
 */
package app.live.callbacks2

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.ui.components.AvatarBarModel
import java.io.Serializable

class AvatarSpeakerInviteConsumer(val fragment: InviteSpeakerFragment) : MNBiConsumer<AvatarBarModel?, Avatar?>, Serializable {
    override fun accept(model: AvatarBarModel?, avatar: Avatar?) {
        // A null avatar, or one that is not a LiveAttendeeAvatar, makes the cast yield null, so
        // nothing happens.
        val attendee = avatar as? LiveAttendeeAvatar
        attendee?.let { 
            fragment.deselectAttendee(it.id)
            fragment.adapter?.notifyDataSetChanged()
        }
    }
}
