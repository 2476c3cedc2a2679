/*
 * Implements a deep-recursion scope as a coroutine continuation that records each recursive call
 * instead of performing it on the thread stack. Every callRecursive suspends, storing the argument
 * in currentValue and the caller's continuation in continuation, so the pending call chain lives
 * in these fields. Calling a different DeepRecursiveFunction swaps block and installs a wrapper
 * continuation that, once the callee finishes, restores the previous block and caller and hands
 * over the callee's result. At the start, continuation is the runner itself; its resumeWith clears
 * continuation and stores the final result.
 */
package app.kotlin.compat

import kotlin.DeepRecursiveFunction
import kotlin.DeepRecursiveScope
import kotlin.UNDEFINED_RESULT
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class DeepRecursiveRunner<T, R>(
    value: Any?,
    block: Function3<DeepRecursiveScope<*, *>, Any?, Continuation<Any?>, Any?>
) : DeepRecursiveScope<T, R>(), Continuation<R> {
    var currentValue: Any? = null

    var block: Function3<DeepRecursiveScope<*, *>, Any?, Continuation<Any?>, Any?>
    var continuation: Continuation<Any?>? = null
    var result: Result<Any?>

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    override fun resumeWith(result: Result<R>) {
        continuation = null
        this.result = result
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun <U, S> DeepRecursiveFunction<U, S>.callRecursive(
        value: U
    ): S = suspendCoroutineUninterceptedOrReturn { c ->
        val newBlock = this.block as Function3<DeepRecursiveScope<*, *>, Any?, Continuation<Any?>, Any?>
        val currentBlock = this@DeepRecursiveRunner.block
        // This is an identity comparison. A recursive call into the same function keeps the
        // current block and resumes the caller directly, without the restoring wrapper.
        if (newBlock !== currentBlock) {
            this@DeepRecursiveRunner.block = newBlock
            // Once the called function completes, switch back to the calling function and its continuation
            continuation = Continuation(EmptyCoroutineContext) {
                this@DeepRecursiveRunner.block = currentBlock
                continuation = c as Continuation<Any?>
                result = it
            }
        } else {
            continuation = c as Continuation<Any?>
        }
        currentValue = value
        COROUTINE_SUSPENDED
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun callRecursive(value: T): R = suspendCoroutineUninterceptedOrReturn { c ->
        continuation = c as Continuation<Any?>
        currentValue = value
        COROUTINE_SUSPENDED
    }

    init {
        this.block = block
        currentValue = value
        @Suppress("UNCHECKED_CAST")
        continuation = this as Continuation<Any?>
        result = UNDEFINED_RESULT
    }
}
