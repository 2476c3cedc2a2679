/*
 * Maps a mute choice to a value for the consumer. EVERYWHERE (0) passes false directly. Any other
 * type passes the string "MUTE" through MNCallback.safeInvoke, so the consumer must handle both a
 * Boolean and a String.
 */
package app.actions10

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable

class MuteSelectionAction(
        val type: Int,
        val consumer: MNConsumer<Any?>) : MNAction, Serializable {
    override fun runThrows() {
        when (type) {
            EVERYWHERE -> {
                consumer.accept(false)
            }
            else -> {
                MNCallback.safeInvoke(consumer, "MUTE")
            }
        }
    }

    companion object {
        const val EVERYWHERE = 0
    }

}
