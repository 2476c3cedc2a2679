/*
 * The primary constructor is private, and the two public constructors fix `caseIndex` to 0 with a
 * callback payload or to 1 with a `VideoSource` payload, so the index and payload type match when
 * built through them. `pay` casts the payload back to the type a branch needs. Index 0 finishes
 * setting up a new user's session, and any other index prepares a video before running its
 * callback.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.VideoSource
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber
import java.io.Serializable

/**
 * Serializable bi-consumer; the constructor used decides [caseIndex] and the type of [payload].
 */
class SessionBiConsumer private constructor(
    val caseIndex: Int,
    val handler: SubscriptionHandler,
    val payload: Serializable
) : MNBiConsumer<Any?, Any?>, java.io.Serializable {

    // --- Payload accessor ---

    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> pay(): T = payload as T

    // --- Secondary constructors ---

    constructor(
        handler: SubscriptionHandler,
        callback: MNConsumer<Any?>
    ) : this(
        0,
        handler,
        callback as Serializable
    )

    /**
     * The video source is cast to Serializable, so a source that is not serializable throws at
     * construction.
     */
    constructor(
        handler: SubscriptionHandler,
        video: VideoSource
    ) : this(
        1,
        handler,
        video as Serializable
    )

    override fun accept(t: Any?, u: Any?) {
        when (caseIndex) {
            // --- #0: AppSession ---
            0 -> {
                val callback = pay<MNConsumer<Any?>>()
                val token = t as String
                val userData = u as UserData

                // Order matters here: the current user must be set before it is marked new and
                // logged, and the session is finalized with the token before network data is
                // fetched.
                AppSession.currentUser = User.from(userData)
                AppSession.currentUser.markAsNewUser()
                Timber.d("New User: ${AppSession.currentUser.email} (${AppSession.currentUser.id})")
                AppSession.promoteIntermediateNetwork()
                AppSession.finalizeNewSession(token)
                Timber.d("Refreshing Network...")
                // The fetch result goes through a `ResultRoutingConsumer` with selector 1 that
                // wraps the original callback.
                AppSession.fetchNetworkData(handler, ResultRoutingConsumer(1, callback))
            }
            // --- default: VideoManager ---
            else -> {
                val videoSource = pay<VideoSource>()
                val callback = t as MNAction
                val errorCallback = u as MNConsumer<Any?>

                // Only sources of type "video/mighty" fetch a streaming URI, passing both
                // callbacks on. Any other type runs the callback at once, and the error callback
                // is never used.
                if (videoSource.type == "video/mighty") {
                    videoSource.fetchStreamingUri(handler, callback, errorCallback)
                } else {
                    MNCallback.safeInvoke(callback)
                }
            }
        }
    }
}
