/*
 * Runs one of two outcomes of a speaker invite on a live broadcast fragment: joining the meeting,
 * or declining the invite and showing the permissions-denied dialog.
 */
package app.live.callbacks2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import java.io.Serializable

// type 0 starts the meeting session, any other value declines the invite
class LiveBroadcastStartAction(val type: Int, val fragment: LiveBroadcastFragment) : MNAction, Serializable {
    override fun runThrows() {
        when (type) {
            0 -> {
                // With no meeting data no session starts, but demoting is still cleared.
                fragment.broadcast.chimeMeetingData?.let { chimeData ->
                    fragment.startMeetingSession(chimeData)
                }
                fragment.demoting = false
            }
            else -> {
                // The decline is sent before the dialog is shown.
                fragment.broadcast.declineInvite(fragment)
                fragment.showPermissionsDeniedDialog()
            }
        }
    }
}
