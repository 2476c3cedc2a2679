/*
 * Handles a failed notification-setting update for one space by logging an error with the space
 * id; the error passed in is not inspected.
 */
package spaces.notifications

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.io.Serializable
import timber.log.Timber

class SpaceNotificationErrorCallback(val spaceId: Long) : MNConsumer<CommandError>, Serializable {
    @Throws(Exception::class)
    override fun acceptThrows(error: CommandError) {
        Timber.e("Could not update notification setting for space: $spaceId")
    }
}
