/*
 * Takes the server payload for a newly created live space and wraps it in a `LiveSpaceImpl`, which
 * is cached and attached to the broadcast. It then finishes in one of two ways: it reports the
 * payload's speaker data directly, or it joins as a speaker and passes on the same success and
 * error callbacks.
 */
package app.actions3

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.features.live.data.CreateLiveSpaceData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

class LiveSpaceCreatedConsumer(
    @JvmField val handler: SubscriptionHandler,
    @JvmField val liveBroadcast: LiveBroadcast,
    @JvmField val onSuccess: MNConsumer<Any?>,
    @JvmField val onError: MNConsumer<Any?>
) :
    MNConsumer<Any?>, Serializable {

    override fun acceptThrows(u: Any?) {
        // Any input that is not a `CreateLiveSpaceData` throws a ClassCastException before
        // anything is cached.
        val createdPayload = u as CreateLiveSpaceData
        val liveSpace = LiveSpaceImpl(createdPayload)
        Spaces.cache(liveSpace)
        liveBroadcast.liveSpace = liveSpace
        // Without speaker data the broadcast has to join as a speaker first
        if (createdPayload.speaker.isEmpty()) {
            liveBroadcast.joinAsSpeaker(handler, onSuccess, onError)
        } else {
            // The speaker data is stored on the broadcast before `onSuccess` fires, so the
            // callback can rely on it already being set.
            liveBroadcast.chimeMeetingData = createdPayload.speaker
            onSuccess.accept(createdPayload.speaker)
        }
    }
}
