/*
 * Turns raw touches on a recycler view into start-scroll, stop-scroll and click callbacks on the
 * component's model, and passes every event on to the recycler view afterwards. Gesture state is
 * kept on the component: lastX and lastY hold the anchor position, with zero meaning unset, and
 * edgesSunk marks that a scroll has started. DOWN records the anchor. MOVE starts a scroll once
 * movement passes a threshold. UP or CANCEL resets the anchor and ends the gesture.
 */
package app.recycler

import android.view.MotionEvent
import android.view.View

import com.syrino.android.data.constants.ScrollDirection
import com.syrino.android.extensions.isApproxZero
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.views.recycler.MNRecyclerView

import kotlin.math.abs

class RecyclerTouchListener(
    val component: RecyclerComponent,
    val recyclerView: MNRecyclerView
) : View.OnTouchListener {
    override fun onTouch(
        view: View,
        event: MotionEvent
    ): Boolean {
        // With no scroll callbacks and no click handler there is nothing to track, so the event
        // goes straight through.
        if ((component.model as RecyclerModel).onStartScroll == null &&
            component.model.onStopScroll == null && !component.model.hasClickHandler()
        ) {
            return recyclerView.onTouchEvent(event)
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                component.lastX = event.x
                component.lastY = event.y
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                if (event.action == MotionEvent.ACTION_MOVE) {
                    if (!component.edgesSunk) {
                        // An anchor near zero on either axis counts as unset, for example after
                        // the reset on UP, so this MOVE only records the position. A real touch
                        // near x or y zero is handled the same way.
                        if (component.lastX.isApproxZero() ||
                            component.lastY.isApproxZero()
                        ) {
                            component.lastX = event.x
                            component.lastY = event.y
                        } else {
                            // For example, an anchor of (100, 200) and a MOVE at (100, 185) give
                            // dx 0 and dy 15. Since 15 is greater than 10, a scroll starts.
                            val dx = component.lastX - event.x
                            val dy = component.lastY - event.y
                            //Only start a scroll after more than 10 pixels of movement
                            if (abs(dx) > 10f || abs(dy) > 10f) {
                                component.edgesSunk = true
                                val direction = ScrollDirection.getDirectionFromDeltas(dx, dy)
                                val startScrollConsumer =
                                    (component.model as RecyclerModel).onStartScroll

                                if (startScrollConsumer != null) {
                                    startScrollConsumer.accept(direction)
                                }

                                component.lastX = event.x
                                component.lastY = event.y
                            }
                        }
                    }

                    // MOVE returns here, so the reset and end-of-gesture logic below runs only for
                    // UP and CANCEL.
                    return recyclerView.onTouchEvent(event)
                }

                component.lastX = 0f
                component.lastY = 0f

                // UP and CANCEL both end the gesture here. At most one of the stop callback and
                // the click fires.
                if (component.edgesSunk) {
                    component.edgesSunk = false

                    val stopScrollRunnable = component.model.onStopScroll
                    if (stopScrollRunnable != null) {
                        stopScrollRunnable.run()
                    }
                } else if (event.action == MotionEvent.ACTION_UP) {
                    //Only fire the click if scroll isn't happening
                    component.model.signalClick()
                }
            }
        }
        return recyclerView.onTouchEvent(event)
    }
}
