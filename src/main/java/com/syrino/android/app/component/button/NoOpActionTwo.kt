/*
 * A shared () -> Unit instance that ignores every call to invoke.
 */
package com.syrino.android.app.component.button

object NoOpActionTwo : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
