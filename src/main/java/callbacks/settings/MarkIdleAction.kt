/*
 * Serializable action that marks a navigation button model as idle, and both kind branches make
 * the same call.
 */
package callbacks.settings

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.NavigationButtonModel

import java.io.Serializable

class MarkIdleAction(val model: NavigationButtonModel, val kind: Int): MNAction, Serializable {
    override fun runThrows() {
        when(kind) {
            0-> {
                model.markIdle()
            }
            else-> {
                model.markIdle()
            }
        }
    }
}
