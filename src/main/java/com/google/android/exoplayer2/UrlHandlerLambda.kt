/*
 * One target serves five callback roles. A result runs the live broadcast fragment's dismiss
 * action. A two-argument responder sends touch events to a DynamicComponentFragment. A listener
 * event is chosen by kind. A window insets listener works for a Material SearchView, and a corner
 * size operator makes sizes relative. invoke with kind 0 sends p1_2's l and e to
 * onPlayerStateChanged, and any other kind reports onDrmSessionReleased to an AnalyticsListener.
 */
package com.google.android.exoplayer2

import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import androidx.core.view.WindowInsetsCompat
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.material.internal.ViewUtils
import com.google.android.material.search.SearchView
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.syrino.android.app.callbacks.MNBiResponder
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.ui.fragments.component.DynamicComponentFragment

class UrlHandlerLambda(val target: Any?, val kind: Int):
  ListenerSet.Event<Any?>, ViewUtils.OnApplyWindowInsetsListener,
  ShapeAppearanceModel.CornerSizeUnaryOperator, MNResult<Any?>, MNBiResponder<Any?, Any?, Any?> {
  override fun run(): Boolean {
    val target = target as LiveBroadcastFragment
    target.getOnDismiss().run()
    return true
  }

  override fun accept(target2: Any?, target3: Any?): Any? {
    val target = target as DynamicComponentFragment
    val view = target2 as View?
    val event = target3 as MotionEvent
    // The view argument is not used, and the fragment's onScrollTouch decides the return value.
    return target.onScrollTouch(event)
  }

  override fun invoke(player: Any?) {
    // kind selects which listener event this instance dispatches
    when (kind) {
      0 -> {
        val state = target as p1_2
        (player as Player.Listener).onPlayerStateChanged(state.l, state.e)
      }
      else -> {
        val callback = target as AnalyticsListener.EventTime
        val videoSize = player as AnalyticsListener
        videoSize.onDrmSessionReleased(callback)
      }
    }
  }

  override fun onApplyWindowInsets(
    view: View,
    initialState: WindowInsetsCompat,
    initialPadding: ViewUtils.RelativePadding,
  ): WindowInsetsCompat {
    val target = target as SearchView
    val message = target.g
    val isLayoutRtl = ViewUtils.isLayoutRtl(message)
    // Start and end are logical sides, so under RTL they are swapped to match the physical left
    // and right insets. For example, in RTL with start 8, end 16, left inset 0 and right inset 24,
    // the left padding is 16 and the right padding is 40.
    val startPadding = if (isLayoutRtl) {
      initialPadding.end
    } else {
      initialPadding.start
    }
    val endPadding = if (isLayoutRtl) {
      initialPadding.start
    } else {
      initialPadding.end
    }
    // Top and bottom keep the initial padding, so vertical system insets are not added here.
    message.setPadding(
      initialState.getSystemWindowInsetLeft() + startPadding,
      initialPadding.top,
      initialState.getSystemWindowInsetRight() + endPadding,
      initialPadding.bottom
    )
    // The insets are returned as received, not consumed.
    return initialState
  }

  override fun apply(size: CornerSize): CornerSize {
    val frameView = target as RectF
    // The given size is turned into one that is relative to the captured RectF bounds.
    return RelativeCornerSize.createFromCornerSize(frameView, size)
  }
}
