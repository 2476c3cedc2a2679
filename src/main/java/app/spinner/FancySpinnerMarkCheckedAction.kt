/*
 * Puts the spinner component's model into its checked state whenever this no-argument callback is
 * invoked.
 */
package app.spinner

import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent

class FancySpinnerMarkCheckedAction(val component: FancySpinnerComponent) : () -> Unit {
    override fun invoke() {
        component.model.markEnteredCheckedState()
    }
}
