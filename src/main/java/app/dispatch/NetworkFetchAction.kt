/*
 * Builds a deferred network request: when run, it asks NetworkPresenter for the network of userId
 * with handler and the flag true, handing it two consumers that are both built around callback.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

class NetworkFetchAction(
    @JvmField val handler: SubscriptionHandler,
    @JvmField val userId: Long,
    @JvmField val callback: MNConsumer<Any?>
) : MNAction, Serializable {
    override fun runThrows() {
        NetworkPresenter.getNetwork(handler, userId, true,
            NetworkDataConsumer(handler, userId, callback),
            NetworkInjectionConsumer(1, callback)
        )
    }
}
