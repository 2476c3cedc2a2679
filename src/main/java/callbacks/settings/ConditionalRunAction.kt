/*
 * Serializable action that runs the wrapped action through its run method, whatever the value of
 * kind.
 */
package callbacks.settings

import com.syrino.android.app.callbacks.MNAction

import java.io.Serializable

class ConditionalRunAction(val kind: Int, val action: MNAction) : MNAction, Serializable {
    override fun runThrows() {
        when(kind) {
            0-> {
                action.run()
            }
            else-> {
                action.run()
            }
        }
    }
}
