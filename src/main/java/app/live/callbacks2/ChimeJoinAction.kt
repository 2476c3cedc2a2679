/*
 * Joins a meeting session with the given data. When video was requested or the live space is
 * already transmitting, it first refreshes the fragment's components and sets resumeEnabled.
 */
package app.live.callbacks2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import java.io.Serializable

class ChimeJoinAction(val fragment: LiveBroadcastFragment, val data: ChimeMeetingData, val enableVideo: Boolean) : MNAction, Serializable {
    override fun runThrows() {
        if (enableVideo || fragment.broadcast.liveSpace.isTransmitting) {
            fragment.refreshComponents()
            fragment.resumeEnabled = true
        }
        // The session starts in every case; only the refresh step depends on the condition.
        fragment.startMeetingSession(data)
    }
}
