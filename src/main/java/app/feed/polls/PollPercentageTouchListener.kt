/*
 * Turns touch events on a percentage bar into a poll vote. On down, host scrolling is blocked and
 * the start time and the view's rectangle are stored on the component. On move, the text view
 * mirrors the bar's progress; once the finger leaves the rectangle vertically, the bar resets to 0
 * and hasVoted marks the gesture as abandoned. On up, scrolling is restored, and unless the press
 * lasted 300 ms or less or was abandoned, a loading dialog appears and the bar's progress is sent
 * as the vote.
 */
package app.feed.polls

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.feed.components.polls.PollPercentageComponent
import com.syrino.android.ui.dialogs.LoadingDialog

class PollPercentageTouchListener(
    private val component: PollPercentageComponent
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                component.model.feedHost.toggleHostScrollIntercept(false)
                component.hasVoted = false
                component.lastVoteTime = TimeKeeper.getInstance().serverTimeMillis
                component.tempRect = Rect(v.left, v.top, v.right, v.bottom)
                // Not consumed, so the view still handles the press itself
                return false
            }
            MotionEvent.ACTION_UP -> {
                component.model.feedHost.toggleHostScrollIntercept(true)

                // A press released within 300 ms resets the bar instead of voting.
                if (TimeKeeper.getInstance().serverTimeMillis - component.lastVoteTime <= 300) {
                    component.binding.percentageBar.progress = 0
                    return true
                }

                // hasVoted is set only when a move leaves the rectangle, so here it means the drag
                // was abandoned, not that a vote was sent.
                if (component.hasVoted) {
                    component.binding.percentageBar.progress = 0
                    return true
                }

                LoadingDialog.showDark()
                val data = ChoiceBodyData()
                data.value = component.binding.percentageBar.progress

                component.voteListener?.accept(component, data)

                // The event is not consumed, so the view also handles the release.
                return false
            }
            MotionEvent.ACTION_CANCEL -> {
                component.model.feedHost.toggleHostScrollIntercept(true)
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                val progress = component.binding.percentageBar.progress
                component.binding.percentageTextview.text = progress.toString()

                // Inside the rectangle the move is left to the view. Once hasVoted is true it
                // stays true, so every later move resets the bar to 0.
                if (component.tempRect.contains(v.left, v.top + event.y.toInt()) && !component.hasVoted) {
                    return false
                }
                component.hasVoted = true
                component.binding.percentageTextview.text = "0"
                component.binding.percentageBar.progress = 0
                return true
            }
            else -> return false
        }
    }
}
