/*
 * A shared no-argument function object whose invocation does nothing.
 */
package com.syrino.android.ui.compose.components.title

object NoOpUnitLambda: () -> Unit {
    override fun invoke() {}
}
