/*
 * Stateless singleton callback; invoking it has no effect and returns Unit.
 */
package com.syrino.android.app.component.button

object NoOpActionFour : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
