/*
 * Sends a more-menu result code to a callback, with type choosing the code.
 */
package app.actions10

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.utils.MoreMenuResult
import java.io.Serializable

class MenuOptionResultAction(val type: Int, val callback: MNConsumer<Any?>) : MNAction, Serializable {
    override fun runThrows() {
        // Type 0 sends code 7; every other type, such as the 1 used by a Cancel button, sends code
        // 0.
        if (type == 0) {
            callback.accept(MoreMenuResult.create(7))
        } else {
            callback.accept(MoreMenuResult.create(0))
        }
    }
}
