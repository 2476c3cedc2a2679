/*
 * Finishes a deep link once a space has been loaded. It either opens event creation in an
 * OwnableSpace or starts a LiveSpace broadcast. Id 0 takes the first path and any other id takes
 * the second.
 */
package app.dispatch11

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

/** Completes a deep link for a loaded space, chosen by [dispatchId]. */
class SpaceConsumer(val context: DeepLinkContext?, val dispatchId: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        // A null context fails this cast before either branch runs.
        val deepLinkContext = context as DeepLinkContext
        when (dispatchId) {
            0 -> {
                val space = value as OwnableSpace
                // Success is signalled in both branches. Only opening the create-event screen with
                // the link's query parameters depends on canCreate.
                if (space.canCreate("event")) {
                    WebUiNavigator.inSpace(space).createEvent()
                        .withQueryParameters(deepLinkContext.webSafeQueryParams).show()
                    deepLinkContext.signalSuccess()
                } else {
                    deepLinkContext.signalSuccess()
                }
            }
            else -> {
                val space = value as LiveSpace
                // When the space is not transmitting, an info dialog is shown instead, and the
                // link still succeeds.
                if (space.isTransmitting) {
                    LiveBroadcastActivity.start(space)
                } else {
                    DialogUtil.showInfo(R.string.livestream_ended)
                }
                deepLinkContext.signalSuccess()
            }
        }
    }
}
