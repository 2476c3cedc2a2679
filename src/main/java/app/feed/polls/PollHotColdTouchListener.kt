/*
 * Turns a press, drag and release on a hot/cold poll into a vote on a 0 to 9 scale. On down, the
 * host feed stops intercepting scrolls, the balloon moves to the finger, and a bounds rectangle
 * and start time are stored on the component. On move, the balloon follows the finger and the vote
 * is cancelled once the finger leaves the bounds. On up, scrolling is restored, the balloon is
 * hidden, and the vote is sent unless the press was too short or cancelled. The state shared
 * between events lives on the component, so it relies on down arriving first.
 */
package app.feed.polls

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.extensions.toggleShowInvisible
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.feed.components.polls.PollHotColdComponent
import kotlin.math.roundToInt

class PollHotColdTouchListener(
    private val component: PollHotColdComponent,
    private val view: View
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                component.model.feedHost.toggleHostScrollIntercept(false)
                component.updateBalloon(event.x)
                component.hasPendingVote = false
                val bufferDp = component.resolveDimen(R.dimen.pixel_20dp)
                // The bounds extend the view by the pixel_20dp dimension above and below, so
                // slight vertical drift stays inside.
                component.bounds = Rect(view.left, view.top - bufferDp, view.right, view.bottom + bufferDp)
                component.lastUpdateTime = TimeKeeper.getInstance().serverTimeMillis
            }
            MotionEvent.ACTION_UP -> {
                component.model.feedHost.toggleHostScrollIntercept(true)

                component.binding.balloonImageview.toggleShowInvisible(false, component.constraintSet)
                component.constraintSet.applyTo(component.binding.root)

                // Ignore touches released within 300 ms
                if (TimeKeeper.getInstance().serverTimeMillis - component.lastUpdateTime <= 300) {
                    return true
                }

                // hasPendingVote is set only by a move that left the bounds, so true here means
                // the vote was cancelled.
                if (!component.hasPendingVote) {
                    // Map the touch position onto the 0-9 scale
                    val percentage = (event.x / view.measuredWidth * 9).roundToInt().coerceIn(0, 9)
                    val data = ChoiceBodyData()
                    data.value = percentage

                    component.voteListener?.accept(component, data)
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                component.model.feedHost.toggleHostScrollIntercept(true)
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                component.updateBalloon(event.x)
                // Only the vertical position is tested, because x is pinned to view.left, which is
                // inside the bounds, so horizontal drag never cancels.
                if (!component.bounds.contains(view.left, view.top + event.y.toInt())) {
                    component.hasPendingVote = true
                    component.binding.balloonImageview.toggleShowInvisible(false, component.constraintSet)
                    component.constraintSet.applyTo(component.binding.root)
                }
            }
            else -> return false
        }
        return true
    }
}
