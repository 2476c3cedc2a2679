/*
 * Wraps another MNAction and runs it when this one runs. Kinds 0 to 2 call run directly; any other
 * kind logs a debug line and hands the action to MNCallback.safeInvoke.
 */
package app.dispatch13

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback

import java.io.Serializable

import timber.log.Timber

class ForwardingAction(
    val kind: Int,
    val action: MNAction
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> action.run()
            1 -> action.run()
            2 -> action.run()
            else -> {
                Timber.d("Edit Comment Selected...")
                MNCallback.safeInvoke(action)
            }
        }
    }
}
