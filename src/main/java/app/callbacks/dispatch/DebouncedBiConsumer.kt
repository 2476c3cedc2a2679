/*
 * Wraps a two-argument callback so it runs only when debouncer.pending is false; pending is set
 * before the call and unlock() follows it.
 */
package app.callbacks.dispatch

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import java.io.Serializable

class DebouncedBiConsumer(
    val debouncer: MNDebouncer,
    val callback: (Any?, Any?) -> Unit
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(arg0: Any?, arg1: Any?) {
        if (!debouncer.pending) {
            debouncer.pending = true
            callback(arg0, arg1)
            debouncer.unlock()
        }
    }
}
