package app.callbacks.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.callbacks.MNTriConsumer
import java.io.Serializable

/**
 * Unlike the synchronous wrappers, the debouncer stays blocked until the callback runs the
 * supplied action.
 */
class DebouncedTriConsumer(
    val debouncer: MNDebouncer,
    val callback: (Any?, Any?, Any?, MNAction) -> Unit
) : MNTriConsumer<Any?, Any?, Any?>, Serializable {
    override fun accept(arg0: Any?, arg1: Any?, arg2: Any?) {
        if (!debouncer.pending) {
            // Every later call is ignored until that action runs, so it must be invoked on every
            // path.
            debouncer.pending = true
            // The callback is handed an action that releases the debouncer when it is done
            callback(arg0, arg1, arg2, SwitchRunnable(debouncer, 0))
        }
    }
}
