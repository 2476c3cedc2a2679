/*
 * A second shared no-argument function object that also does nothing.
 */
package com.syrino.android.ui.compose.components.title

object NoOpUnitLambdaAlt: () -> Unit {
    override fun invoke() {}
}
