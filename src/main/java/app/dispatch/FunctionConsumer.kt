/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer: each item is passed in and the
 * function's result is dropped.
 */
package app.dispatch

import com.syrino.android.app.managers.AppSession
import io.reactivex.functions.Consumer

class FunctionConsumer(
	function: Function1<*, *>
) : Consumer<Any?> {
	@Suppress("UNCHECKED_CAST")
	private val function = function as Function1<Any?, *>

	override fun accept(t: Any?) {
		function.invoke(t)
	}
}
