/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer by invoking it.
 */
package app.dispatch

import io.reactivex.functions.Consumer

class Function1Consumer<T>(@JvmField val function: Function1<T, Unit>) : Consumer<T> {
    override fun accept(data: T) {
        function.invoke(data)
    }
}
