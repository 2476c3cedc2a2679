/*
 * Handles two arguments using a captured target, the role of both chosen by the integer kind. In
 * kind 0 the target is a subscription handler for a collection fetch. In every other kind the
 * target is itself a two-argument callback.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextComponent
import java.io.Serializable

/** Two-argument consumer whose handling of [target] is selected by [kind]. */
class SpaceBiConsumer(
    val target: Any,
    val kind: Int,
) : MNBiConsumer<Any?, Any?>, Serializable {

    override fun accept(obj: Any?, obj2: Any?) {
        when (kind) {
            0 -> {
                val onSuccess = obj as MNAction
                val onFailure = obj2 as MNConsumer<Any?>
                // Network.current() is resolved at call time. The two incoming arguments become
                // the success and failure callbacks of the fetch.
                Network.current().fetchFlexSpaceCollections(target as SubscriptionHandler, onSuccess, onFailure)
            }
            else -> {
                val component = obj as TextComponent
                val url = obj2 as LinkInfo
                // Any kind other than 0 forwards the component and link to the target through
                // safeInvoke.
                MNCallback.safeInvoke(target as MNBiConsumer<Any?, Any?>, component, url)
            }
        }
    }
}
