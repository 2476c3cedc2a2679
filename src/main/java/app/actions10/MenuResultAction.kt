/*
 * Reports a menu choice to a callback, with type selecting the value.
 */
package app.actions10

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.utils.MoreMenuResult
import java.io.Serializable

class MenuResultAction(val type: Int, val callback: MNConsumer<Any?>) : MNAction, Serializable {
    override fun runThrows() {
        // Type 0 sends MoreMenuResult code 6; any other type sends the plain Boolean true, not a
        // MoreMenuResult.
        if (type == 0) {
            callback.accept(MoreMenuResult.create(6))
        } else {
            callback.accept(true)
        }
    }
}
