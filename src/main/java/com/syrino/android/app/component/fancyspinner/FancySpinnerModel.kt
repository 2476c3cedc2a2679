package com.syrino.android.app.component.fancyspinner

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A spinner that ends in a check mark. spin starts it, transition turns it into the check mark,
 * and the handler hears when the check mark is showing.
 */
class FancySpinnerModel : BaseComponentModel<FancySpinnerModel>() {

    /**
     * Spinner size passed to the SpinnerView.
     */
    var size: Int = 32

    var state: FancySpinnerState = FancySpinnerState.IDLE
        private set

    var onEnteredCheckedStateHandler: MNConsumer<in FancySpinnerModel>? = null

    fun spin() {
        state = FancySpinnerState.SPINNING
        markDirty()
    }

    fun transition() {
        state = FancySpinnerState.TRANSITIONING
        markDirty()
    }

    /**
     * Called by the component once the check mark has appeared.
     */
    fun markEnteredCheckedState() {
        state = FancySpinnerState.CHECKED
        markDirty()
        onEnteredCheckedStateHandler?.accept(this)
    }
}
