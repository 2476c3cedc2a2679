/*
 * Runs the wrapped MNAction in a way chosen by index. Index 0 refreshes the main activity's drawer
 * before running it, index 3 hands it to MNCallback.safeInvoke, and every other index runs it
 * directly.
 */
package app.dispatch7

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.contexts.MBApplication
import java.io.Serializable

class IndexedAction(val index: Int, val action: MNAction) : MNAction, Serializable {
    @Throws(Exception::class)
    override fun runThrows() {
        when (index) {
            0 -> {
                MBApplication.mainActivity.refreshDrawer()
                action.run()
            }

            1 -> action.run()
            2 -> action.run()
            3 -> MNCallback.safeInvoke(action)
            else -> action.run()
        }
    }
}
