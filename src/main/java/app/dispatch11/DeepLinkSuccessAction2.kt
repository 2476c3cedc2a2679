/*
 * Wraps a DeepLinkContext as a serializable MNAction whose runThrows signals success on that
 * context, whatever value caseId holds.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import java.io.Serializable

class DeepLinkSuccessAction2(val context : DeepLinkContext, val caseId : Int) : MNAction, Serializable {
    override fun runThrows() {
        when (caseId) {
            0 -> context.signalSuccess()
            else -> context.signalSuccess()
        }
    }
}
