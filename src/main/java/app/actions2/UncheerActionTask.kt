/*
 * Runs the wrapped action when executed: kind 1 logs a debug message and routes the action through
 * MNCallback.safeInvoke, while kind 0 and every other kind call its run directly.
 */
package app.actions2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import timber.log.Timber
import java.io.Serializable

class UncheerActionTask(
    val kind: Int,
    val action: MNAction,
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                action.run()
            }
            1 -> {
                Timber.d("Un-Cheer Success")
                MNCallback.safeInvoke(action)
            }
            else -> {
                action.run()
            }
        }
    }
}
