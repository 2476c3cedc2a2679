/*
 * Lets a debug text view be dragged by turning each move event's pointer change into margin
 * changes, keeping the last raw pointer position in DebugHelper between events.
 */
package app.debug.ui

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.syrino.android.app.managers.Config
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.ui.views.CustomTextView
import kotlin.math.roundToInt

class DebugDragListener(private val dragTarget: CustomTextView) : View.OnTouchListener {
    override fun onTouch(view: View, evt: MotionEvent): Boolean {
        if (evt.action != MotionEvent.ACTION_MOVE) return true
        val layoutParams = dragTarget.layoutParams as ViewGroup.MarginLayoutParams
        // The margin shifts by the pointer's change since the last event, so leftMargin 100, rawX
        // 250 and a stored offset 240 give 110, which is then clamped to 0 through screen width
        // minus the view's width.
        layoutParams.leftMargin = (layoutParams.leftMargin + evt.rawX - DebugHelper.dragOffsetX).roundToInt().coerceIn(0, Config.getScreenWidth() - view.width)
        // The raw pointer Y is stored as the new last Y, so the next move measures from
        // here.
        layoutParams.topMargin = (layoutParams.topMargin + evt.rawY - DebugHelper.dragOffsetY).roundToInt().coerceIn(0, Config.getScreenHeight() - view.height)
        DebugHelper.dragOffsetY = evt.rawY

        DebugHelper.dragOffsetX = evt.rawX
        return true
    }
}
