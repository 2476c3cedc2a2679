/*
 * Adapts a four-argument consumer to a five-argument callback whose fifth argument is a
 * SwitchRunnable of kind 0 that unlocks the debouncer; unlike the synchronous variants, accept()
 * never calls unlock() itself.
 */
package app.callbacks.dispatch

import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.callbacks.MNQuadConsumer
import java.io.Serializable

class DebouncedQuadToFiveConsumer(
    val debouncer: MNDebouncer,
    val callback: (Any?, Any?, Any?, Any?, Any?) -> Unit
) : MNQuadConsumer<Any?, Any?, Any?, Any?>, Serializable {
    override fun accept(arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?) {
        if (!debouncer.pending) {
            debouncer.pending = true
            // Until the unlock action is used, every following call is ignored.
            callback(arg0, arg1, arg2, arg3, SwitchRunnable(debouncer, 0))
        }
    }
}
