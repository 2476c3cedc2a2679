/*
 * Returns the Euclidean distance between two points, rounded to the nearest integer: (0,0) to
 * (3,4) gives 5.
 */
package app.geometry

import kotlin.math.hypot
import kotlin.math.roundToInt

object PointDistance: (Float, Float, Float, Float) -> Int {
    override operator fun invoke(x1: Float, y1: Float, x2: Float, y2: Float): Int {
        return hypot(x2.toDouble() - x1, y2.toDouble() - y1).roundToInt()
    }

}
