package com.syrino.android.extensions

import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

/** Clones the current constraints, lets updater change them and applies the result back. */
fun ConstraintLayout.updateConstraints(updater: (ConstraintSet) -> Unit) {
    val constraintSet = ConstraintSet()
    constraintSet.clone(this)
    updater(constraintSet)
    constraintSet.applyTo(this)
}

/** Centers the view on the parent in both directions. */
fun ConstraintSet.centerInParent(@IdRes viewId: Int) {
    centerHorizontally(viewId, ConstraintSet.PARENT_ID)
    centerVertically(viewId, ConstraintSet.PARENT_ID)
}

/** Pins the view's bottom-right corner to the anchor's bottom-right corner. */
fun ConstraintSet.toBottomRight(@IdRes viewId: Int, @IdRes anchorId: Int) {
    connect(viewId, ConstraintSet.BOTTOM, anchorId, ConstraintSet.BOTTOM)
    connect(viewId, ConstraintSet.RIGHT, anchorId, ConstraintSet.RIGHT)
}

/** Pins the view's top-right corner to the anchor's top-right corner. */
fun ConstraintSet.toTopRight(@IdRes viewId: Int, @IdRes anchorId: Int) {
    connect(viewId, ConstraintSet.TOP, anchorId, ConstraintSet.TOP)
    connect(viewId, ConstraintSet.RIGHT, anchorId, ConstraintSet.RIGHT)
}

/** Shows the view (visible) or takes it out of the layout (gone) in this set. */
fun ConstraintSet.toggleShowGone(visible: Boolean, @IdRes viewId: Int) {
    setVisibility(viewId, if (visible) ConstraintSet.VISIBLE else ConstraintSet.GONE)
}

/** Shows the view (visible) or hides it while keeping its space (invisible) in this set. */
fun ConstraintSet.toggleShowInvisible(visible: Boolean, @IdRes viewId: Int) {
    setVisibility(viewId, if (visible) ConstraintSet.VISIBLE else ConstraintSet.INVISIBLE)
}
