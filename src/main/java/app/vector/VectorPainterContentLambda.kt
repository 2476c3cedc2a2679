/*
 * Wraps a composable lambda so that invoking it passes the painter's current vector viewport width
 * and height. The suppressions allow reading the painter's internal `vector`.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.vector

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.VectorPainter

class VectorPainterContentLambda(
    val content: @Composable (
        viewportWidth: Float,
        viewportHeight: Float
    ) -> Unit,
    val painter: VectorPainter
) {
    @Composable operator fun invoke() {
        content(painter.vector.viewportWidth, painter.vector.viewportHeight)
    }
}
