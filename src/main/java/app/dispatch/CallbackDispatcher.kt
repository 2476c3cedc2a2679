package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import java.io.Serializable

/**
 * Ends a prompt card's transition: the transition view stays on screen for 1250 ms, as on the
 * other large prompt cards, before the given end action runs.
 */
class CallbackDispatcher(val target: Any, val kind: Int) : MNConsumer<MNAction>, Serializable {
    override fun acceptThrows(onTransitionEnd: MNAction) {
        AppUtil.runAfterDelay(1250L, MNAction { onTransitionEnd.run() })
    }
}
