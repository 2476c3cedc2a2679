/*
 * Wraps a zero-argument callback and forwards each invoke call to it.
 */
package app.drawer

class Function0Invoker(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
