/*
 * Continues a session load after the network fetch succeeds. It re-fetches the user with the token
 * stored for userId and hands on the fetched network data. The user-fetch success and error
 * consumers both receive onComplete, so either path ends at the same callback.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber
import java.io.Serializable

class NetworkFetchConsumer(
    val handler: SubscriptionHandler,
    val userId: Long,
    val onComplete: MNConsumer<Any?>,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(result: Any?) {
        // A result that is not NetworkData throws ClassCastException before the user request
        // starts.
        val networkData = result as NetworkData
        Timber.d("Network Fetch Successful. Re-fetching User...")
        NetworkPresenter.getUserBubbleErrors(
            handler,
            userId,
            AppSession.getUserToken(userId),
            UserFetchConsumer(networkData, userId, onComplete),
            SessionCallbackConsumer(0, onComplete)
        )
    }
}
