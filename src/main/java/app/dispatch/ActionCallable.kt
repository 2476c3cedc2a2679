package app.dispatch

import java.util.concurrent.Callable

// Wraps a Kotlin function as a Callable.
class ActionCallable(val action: () -> Any?) : Callable<Any?> {
    /**
     * Returns whatever the function returns, null included; exceptions propagate to the caller.
     */
    override fun call(): Any? {
        return action.invoke()
    }
}
