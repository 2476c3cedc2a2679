/*
 * Runs the wrapped MNAction whenever this one runs; every kind value leads to the same call.
 */
package app.dispatch13

import com.syrino.android.app.callbacks.MNAction

import java.io.Serializable

class SuccessForwardAction(
    val kind: Int,
    val action: MNAction
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> action.run()
            else -> action.run()
        }
    }
}
