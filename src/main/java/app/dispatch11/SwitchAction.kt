/*
 * Runs a parameterless action on target, with caseId choosing the action. Case 0 signals success
 * on a DeepLinkContext, case 1 invokes a no-argument function, case 2 expands a
 * CourseProgressCardComponent, and any other value marks a ButtonModel idle.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.feed.components.CourseProgressCardComponent
import java.io.Serializable

class SwitchAction(@JvmField val target: Any?, @JvmField val caseId: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (caseId) {
            0 -> {
                val context = target as DeepLinkContext
                context.signalSuccess()
            }
            1 -> {
                val function = target as () -> Unit
                function.invoke()
            }
            2 -> {
                (target as CourseProgressCardComponent).applyExpandedState(true)
            }
            else -> {
                // Every caseId other than 0, 1 and 2 lands here, so target must then be a
                // ButtonModel.
                val model = target as ButtonModel
                model.markIdle()
            }
        }
    }
}
