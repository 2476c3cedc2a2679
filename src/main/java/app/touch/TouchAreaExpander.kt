/*
 * Grows the target view's hit rectangle outward and installs it as the parent's touch delegate,
 * using the hit rect that exists when run executes.
 */
package app.touch

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import com.syrino.android.app.models.dimensions.MNDimen

class TouchAreaExpander(
    val targetView: View,
    val topExpansion: MNDimen?,
    val leftExpansion: MNDimen?,
    val bottomExpansion: MNDimen?,
    val rightExpansion: MNDimen?,
    val parentView: View
) : Runnable {
    override fun run() {
        val bounds = Rect()
        // getHitRect gives the bounds in the parent's coordinates, which is what a TouchDelegate
        // on the parent expects.
        targetView.getHitRect(bounds)
        // A missing expansion leaves that side unchanged
        bounds.top -= topExpansion?.get(targetView.context) ?: 0
        bounds.left -= leftExpansion?.get(targetView.context) ?: 0
        bounds.bottom += bottomExpansion?.get(targetView.context) ?: 0
        bounds.right += rightExpansion?.get(targetView.context) ?: 0
        parentView.touchDelegate = TouchDelegate(bounds, targetView)
    }
}
