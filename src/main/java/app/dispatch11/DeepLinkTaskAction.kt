/*
 * Runs one of two deep-link steps, chosen by actionType. Value 0 passes the context to
 * DeepLinkManager.dispatchLink. Any other value starts the live broadcast activity as caster for
 * Network.current() and then signals success.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkRouter
import com.syrino.android.features.live.context.LiveBroadcastActivity
import java.io.Serializable

class DeepLinkTaskAction(
    val deepLinkContext: DeepLinkContext,
    val actionType: Int
) : MNAction, Serializable {
    @Throws(IllegalAccessException::class)
    override fun runThrows() {
        when (actionType) {
            0 -> {
                DeepLinkManager.run {
                    dispatchLink(deepLinkContext)
                }
            }
            else -> {
                DeepLinkRouter.run {
                    LiveBroadcastActivity.startForCaster(Network.current())
                    // Success is signalled straight after the start call returns, without waiting
                    // for any result from the activity.
                    deepLinkContext.signalSuccess()
                }
            }
        }
    }
}
