/*
 * When run, picks where the container sends the user for a Network: a host with green-room data
 * launches that space, otherwise the first feature opens, otherwise the default destination.
 * onComplete goes to every branch, but errorHandler goes only to launchSpace.
 */
package app.dispatch7

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.extensions.getGreenRoomData
import java.io.Serializable

class NetworkEntryAction(
    val network: Network,
    val container: MainContainerFragment,
    val onComplete: MNAction,
    val errorHandler: MNConsumer<Any?>
): MNAction, Serializable {
    override fun runThrows() {
        val greenRoom = network.getGreenRoomData()
        // Both conditions are required, so a non-host that has green-room data falls through to
        // the feature check.
        if (network.isHost && greenRoom != null) {
            container.launchSpace(greenRoom.id,
                onSuccess = onComplete,
                onError = errorHandler)
        } else if (network.features.isNotEmpty()) {
            container.navigateToNetworkFeature(network.features.first().toOwnableSpaceFeature(), onSuccess = onComplete)
        } else {
            container.navigateToDefaultDestination(onComplete)
        }
    }
}
