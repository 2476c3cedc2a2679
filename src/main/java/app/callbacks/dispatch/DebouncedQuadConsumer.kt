/*
 * Runs a four-argument callback only when debouncer.pending is false, setting it first and calling
 * unlock() after, so a call made from inside the callback is dropped.
 */
package app.callbacks.dispatch

import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.callbacks.MNQuadConsumer
import java.io.Serializable

class DebouncedQuadConsumer(
    val debouncer: MNDebouncer,
    val callback: (Any?, Any?, Any?, Any?) -> Unit
) : MNQuadConsumer<Any?, Any?, Any?, Any?>, Serializable {
    override fun accept(arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?) {
        if (!debouncer.pending) {
            debouncer.pending = true
            callback(arg0, arg1, arg2, arg3)
            debouncer.unlock()
        }
    }
}
