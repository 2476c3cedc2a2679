/*
 * Bundles three callback roles in one object around the untyped target, and each role casts target
 * (and listener) to its own type. So only the roles that match target's runtime type can run
 * without ClassCastException. Only invoke reads kind. execute resets client metrics and returns
 * null. invoke forwards one event to the listener. run reports whether any of three composer
 * toolbar toggles is on.
 */
package app.dispatch5

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.p1_2
import com.google.android.exoplayer2.util.ListenerSet
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.features.feed.screens.PostFragment

/**
 * Callback whose listener event is selected by [kind]; the critical section and result
 * always act on [target].
 */

class MultiModeCallback(
    val target: Any,
    val kind: Int,
) : SynchronizationGuard.CriticalSection<Any>, ListenerSet.Event<Any>, MNResult<Boolean> {
    override fun execute(): Any? {
        (target as Uploader).i.resetClientMetrics()
        return null
    }

    override fun invoke(listener: Any?) {
        // Any kind other than 1 or 2, including 0, reaches the DRM-keys-loaded branch.
        when (kind) {
            1 -> (listener as Player.Listener).onPlayerError((target as p1_2).f)
            2 -> (listener as Player.Listener).onMediaMetadataChanged(target as MediaMetadata)
            else -> (listener as AnalyticsListener).onDrmKeysLoaded(target as AnalyticsListener.EventTime)
        }
    }

    override fun run(): Boolean {
        val model = (target as PostFragment).composerToolbarComponent.model
        return model.mentionsToggled || model.hashtagsToggled || model.optionsMenuToggled
    }
}
