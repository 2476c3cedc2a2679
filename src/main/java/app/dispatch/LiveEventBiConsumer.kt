/*
 * Adapts a two-argument callback into a live-event check on the current network, with the mode
 * choosing the action. In mode 0 the first argument must be an MNAction and the second an error
 * consumer; other modes ignore both arguments.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import java.io.Serializable

class LiveEventBiConsumer(val mode: Int) : MNBiConsumer<Any?, Any?>, Serializable {
    @Suppress("UNCHECKED_CAST")
    override fun accept(any1: Any?, any2: Any?) {
        when (mode) {
            0 -> run {
                val before = any1 as MNAction

                // The generic cast is unchecked, so a consumer of the wrong type fails only when
                // it is invoked.
                val onError = any2 as MNConsumer<CommandError>

                Network.current().eventFeature.checkForLiveEvents(true, before, onError)
            }
            else -> {}
        }
    }
}
