/*
 * Lays out a text field that may be taller than its allowed height and scrolls it vertically so
 * the cursor stays in view. The child is measured with unbounded height, and the reported height
 * is capped at the incoming maximum. During placement, the scroller position is updated from the
 * cursor rectangle, and then the child is shifted up by the scroll offset.
 */
package app.misc

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.text.TextFieldScrollerPosition
import androidx.compose.foundation.text.TextLayoutResultProxy
import androidx.compose.foundation.text.getCursorRectInScroller
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

data class VerticalScrollModifier(
  val scrollerPosition: TextFieldScrollerPosition,
  val cursorOffset: Int,
  val transformedText: TransformedText,
  val textLayoutResultProvider: () -> TextLayoutResultProxy?,
) : LayoutModifier {

  override fun MeasureScope.measure(
    measurable: Measurable, constraints: Constraints
  ): MeasureResult {
    // Measure without max height constraint, but passing down size constraints.
    val placeable = measurable.measure(constraints.copy(maxHeight = Int.MAX_VALUE))
    // Report measurable wants to be this size, although it may be offset by this layout
    // if max height is less than the placeable height.
    val height = placeable.height.coerceAtMost(constraints.maxHeight)
    val width = placeable.width
    return layout(width, height) {
      val cursorRect = getCursorRectInScroller(
        cursorOffset,
        transformedText,
        textLayoutResultProvider()?.value,
        false,
        width,
      )
      scrollerPosition.update(Orientation.Vertical, cursorRect, height, placeable.height)
      // A negative y moves the content up. For example, an offset of 120.4 rounds to 120, so the
      // child is placed at y -120 and rows 120 to 320 of a 500-high text show in a 200-high box.
      placeable.placeRelative(0, (-scrollerPosition.offset).roundToInt())
    }
  }

  override fun toString(): String =
    "VerticalScrollLayoutModifier(scrollerPosition=$scrollerPosition, cursorOffset=$cursorOffset, transformedText=$transformedText, textLayoutResultProvider=$textLayoutResultProvider)"
}
