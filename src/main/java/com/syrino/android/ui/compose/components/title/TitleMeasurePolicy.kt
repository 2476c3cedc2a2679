/*
 * Lays out a title row of three children: leading, title and trailing. Both side slots are
 * measured against one reserved width, the title gets whatever width is left between them, and the
 * row takes the full maximum width and the height of its tallest child. Each child is centered
 * vertically, with the leading slot at the start, the title centered across the whole row, and the
 * trailing slot at the end.
 */
package com.syrino.android.ui.compose.components.title

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

import com.syrino.android.extensions.half

import kotlin.math.max

object TitleMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // The children must arrive in the order leading, title, trailing, and there must be at
        // least three of them; with fewer, this indexing throws.
        val leading = measurables[0]
        val title = measurables[1]
        val trailing = measurables[2]

        // Both side slots share the widest intrinsic width, capped just below half the available width
        val sideWidth = max(
            leading.minIntrinsicWidth(constraints.maxHeight),
            trailing.minIntrinsicWidth(constraints.maxHeight),
        ).coerceAtMost(constraints.maxWidth.half() - 1)

        val leadingPlaceable = leading.measure(
            constraints.copy(minWidth = 0, maxWidth = sideWidth)
        )
        val trailingPlaceable = trailing.measure(
            constraints.copy(minWidth = 0, maxWidth = sideWidth)
        )

        // Two side slots are reserved, so the title may use only the remaining middle width; for
        // example, maxWidth 360 and sideWidth 48 leave the title at most 264.
        val centerPlaceable = title.measure(
            constraints.copy(minWidth = 0, maxWidth = constraints.maxWidth - sideWidth * 2)
        )

        val width = constraints.maxWidth
        // The row is as tall as its tallest child, so shorter children have room to be centered.
        val height = max(
            leadingPlaceable.height,
            max(
                centerPlaceable.height,
                trailingPlaceable.height,
            )
        )
        return layout(width, height) {
            leadingPlaceable.placeRelative(0, height.half() - leadingPlaceable.height.half())
            // The title is centered against the whole row width, not against the gap between the
            // side slots, so it stays centered even when only one side has content.
            centerPlaceable.placeRelative(
                width.half() - centerPlaceable.width.half(),
                height.half() - centerPlaceable.height.half()
            )
            // The trailing slot was measured no wider than sideWidth, so width minus its own width
            // is the larger term and the slot ends flush with the end edge.
            trailingPlaceable.placeRelative(
                max(
                    width - sideWidth,
                    width - trailingPlaceable.width,
                ),
                height.half() - trailingPlaceable.height.half()
            )
        }
    }
}
