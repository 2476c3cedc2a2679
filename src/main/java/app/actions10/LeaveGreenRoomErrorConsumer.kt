/*
 * Logs a failed request to leave a Green Room, tagged with the space id.
 */
package app.actions10

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.io.Serializable
import timber.log.Timber

class LeaveGreenRoomErrorConsumer(val spaceId: Long) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        // Any value other than a CommandError makes this cast throw.
        val e = o as CommandError
        Timber.e(e, "Failed to leave Green Room: $spaceId")
    }
}
