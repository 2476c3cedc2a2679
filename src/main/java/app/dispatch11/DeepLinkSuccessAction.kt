/*
 * Signals success on a DeepLinkContext when run. Both branches do the same thing, so the caseId
 * has no effect on the outcome.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import java.io.Serializable

class DeepLinkSuccessAction(
    val target: DeepLinkContext,
    val caseId: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        when (this.caseId) {
            0 -> target.signalSuccess()
            else -> target.signalSuccess()
        }
    }
}
