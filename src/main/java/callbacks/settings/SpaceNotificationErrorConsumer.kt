/*
 * Error consumer for a space notification update that logs a message naming the space id.
 */
package callbacks.settings

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

import java.io.Serializable

import timber.log.Timber

class SpaceNotificationErrorConsumer(val spaceId: Long): MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(param: CommandError) {
        Timber.e("Could not update notification setting for space: $spaceId")
    }
}
