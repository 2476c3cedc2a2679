/*
 * Wraps a suspending action so it can be called like a function.
 */
package com.syrino.android.extensions

internal class LatestActionBlock(
    val action: suspend (it: Any?) -> Unit
) {
    suspend operator fun invoke(it: Any?) {
        action(it)
    }
}
