/*
 * Logs at debug level a failed request to change a space chat's mute setting.
 */
package app.actions10

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.io.Serializable
import timber.log.Timber

class MuteChatErrorConsumer(val mute: Boolean) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        // Throws if handed anything other than a CommandError.
        val e = o as CommandError
        Timber.d(e, "Failed to " + (if (mute) "un-mute" else "mute") + " Space Chat.")
    }
}
