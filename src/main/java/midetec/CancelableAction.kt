/*
 * Serializable action wrapper that forwards to the supplied onCancel callback whatever the mode
 * value is.
 */
package midetec

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

class CancelableAction(private val mode: Int, private val onCancel: MNAction) : MNAction, Serializable {

    override fun runThrows() {
        when (mode) {
            0 -> {
                onCancel.run()
            }
            else -> {
                onCancel.run()
            }
        }
    }

}
