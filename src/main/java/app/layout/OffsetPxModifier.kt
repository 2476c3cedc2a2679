/*
 * Shifts a composable by a pixel offset without changing its size. `measure` passes the incoming
 * constraints straight to the child and reports the child's own width and height. During placement
 * it evaluates the `offset` lambda in the density scope and places the child on a layer at that
 * position.
 */
package app.layout

import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.InspectorValueInfo
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

class OffsetPxModifier(
    val offset: Density.() -> IntOffset,
    inspectorInfo: InspectorInfo.() -> Unit,
    val rtlAware: Boolean
) : LayoutModifier, InspectorValueInfo(inspectorInfo) {

    /**
     * Lambdas compare by reference, so two modifiers built with separately created lambdas are
     * unequal even if those lambdas compute the same offset.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val otherModifier = other as? OffsetPxModifier ?: return false
        return offset == otherModifier.offset && rtlAware == otherModifier.rtlAware
    }

    override fun hashCode(): Int {
        var result = offset.hashCode()
        result = 31 * result + rtlAware.hashCode()
        return result
    }

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        val placeable = measurable.measure(constraints)
        return layout(placeable.width, placeable.height) {
            // The offset is read only inside the placement block, so it never affects the measured
            // size.
            val offset = this@measure.offset()
            // `placeRelativeWithLayer` mirrors x in right-to-left layouts, so x = 10 moves the
            // child 10 px left. `placeWithLayer` ignores layout direction.
            if (rtlAware) {
                placeable.placeRelativeWithLayer(offset.x, offset.y)
            } else {
                placeable.placeWithLayer(offset.x, offset.y)
            }
        }
    }

    override fun toString(): String =
        "OffsetPxModifier(offset=$offset, rtlAware=$rtlAware)"
}
