/*
 * Wraps an action: kind 0 calls its run directly, and every other kind logs a debug message and
 * hands it to MNCallback.safeInvoke instead.
 */
package app.actions2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import timber.log.Timber
import java.io.Serializable

class UncheerCallbackTask(
    val kind: Int,
    val action: MNAction,) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                action.run()
            }
            else -> {
                Timber.d("Un-Cheer Success")
                MNCallback.safeInvoke(action)
            }
        }
    }
}
