/*
 * Refreshes whichever network space is current, using the captured handler and the two callbacks
 * it receives.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/** Refreshes the current network space with the given callbacks. */
class SpaceRefreshConsumer(
    val handler: SubscriptionHandler,
) : MNBiConsumer<Any, Any>, Serializable {
    override fun accept(
        action: Any,
        onFailure: Any,
    ) {
        // The space is looked up on each call, not at construction.
        val space = Network.current()
        space.refresh(
            this.handler,
            action as MNAction,
            onFailure as MNConsumer<Any>,
        )
    }
}
