/*
 * Bridges a network fetch to session start-up, using the handler, key and callback held since
 * construction.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/**
 * Receives [NetworkData], injects it into [AppConfig] as the saved network,
 * then calls [AppSession.activateSession].
 */
class NetworkDataConsumer(
    val sessionHandler: SubscriptionHandler,
    val sessionKey    : Long,
    val callback      : MNConsumer<Any?>
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(data: Any?) {
        // This runs before activateSession, so the network is already saved when the session is
        // activated. A null or non-NetworkData argument fails the cast, and then neither step
        // runs.
        AppConfig.injectSavedNetwork(Network.from(data as NetworkData))
        AppSession.activateSession(sessionHandler, sessionKey, callback)
    }
}
