/*
 * Plays the same two roles as the contrast listener. As a responder, it sets a live broadcast's
 * notify-members flag from a checkbox. As an ExoPlayer event, it reports that an audio decoder was
 * released.
 */
package app.listeners3

import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.util.ListenerSet
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.ui.components.CheckBoxModel

class ShouldNotifyMembersListener(@JvmField val first: Any?, @JvmField val second: Any?) :
    ListenerSet.Event<AnalyticsListener>, MNResponder<Boolean, CheckBoxModel> {
    override fun accept(model: CheckBoxModel): Boolean {
        val fragment = first as ReadyToGoFragment
        val checkBox = second as CheckBoxModel
        // The flag is set from the inverse of the checkbox stored in second, not from the model
        // passed to accept.
        fragment.broadcast.shouldNotifyMembers = !checkBox.isChecked
        return true
    }

    override fun invoke(listener: AnalyticsListener) {
        // Here second must be the decoder name string, so one instance cannot serve both roles.
        listener.onAudioDecoderReleased(first as AnalyticsListener.EventTime, second as String)
    }
}
