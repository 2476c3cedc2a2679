package com.syrino.android.ui.components

import androidx.constraintlayout.widget.ConstraintSet
import com.syrino.android.R

/**
 * Anchors the spinner on all four sides to either the left image
 * or the right icon of a [LinkComponent].
 */
internal class SpinnerConstraintsUpdater(
    private val useLeftImage: Boolean,
    private val component: LinkComponent,
) : (ConstraintSet) -> Unit {
    
    override fun invoke(set: ConstraintSet) {
        // The spinner ends up centered on and sized within the bounds of the chosen anchor.
        val anchor = if (useLeftImage) {
            component.b.leftImage
        } else {
            component.b.rightIcon
        }.id
    
        with (set) {
            connect(R.id.spinner, ConstraintSet.TOP, anchor, ConstraintSet.TOP)
            connect(R.id.spinner, ConstraintSet.RIGHT, anchor, ConstraintSet.RIGHT)
            connect(R.id.spinner, ConstraintSet.BOTTOM, anchor, ConstraintSet.BOTTOM)
            connect(R.id.spinner, ConstraintSet.LEFT, anchor, ConstraintSet.LEFT)
        }
    }
}
