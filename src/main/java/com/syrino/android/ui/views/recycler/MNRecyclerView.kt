/*
 * Extends RecyclerView so that each fading edge can be turned off on its own. Each edge-strength
 * getter returns the normal strength only when its own flag and the matching horizontal or
 * vertical fading setting are both on; otherwise it returns zero. Detaching also logs
 * NullPointerExceptions and swallows them.
 */
package com.syrino.android.ui.views.recycler

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.extensions.iff
import com.syrino.android.presenters.utils.Log
import timber.log.Timber

open class MNRecyclerView: RecyclerView {
  /**
   * All four flags start as true, so at first only the standard fading settings decide which edges
   * fade.
   */
  var isLeftEdgeEnabled = true
  var isRightEdgeEnabled = true
  var isTopEdgeEnabled = true
  var isBottomEdgeEnabled = true

  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

  constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

  public override fun getBottomFadingEdgeStrength(): Float {
    // For example, with vertical fading on but isBottomEdgeEnabled false, this returns 0 and the
    // bottom edge draws no fade.
    return iff(isBottomEdgeEnabled && isVerticalFadingEdgeEnabled, super.getBottomFadingEdgeStrength(), NO_EDGE_STRENGTH)
  }

  public override fun getLeftFadingEdgeStrength(): Float {
    return iff(isLeftEdgeEnabled && isHorizontalFadingEdgeEnabled, super.getLeftFadingEdgeStrength(), NO_EDGE_STRENGTH)
  }

  public override fun getRightFadingEdgeStrength(): Float {
    return iff(isRightEdgeEnabled && isHorizontalFadingEdgeEnabled, super.getRightFadingEdgeStrength(), NO_EDGE_STRENGTH)
  }

  public override fun getTopFadingEdgeStrength(): Float {
    return iff(isTopEdgeEnabled && isVerticalFadingEdgeEnabled, super.getTopFadingEdgeStrength(), NO_EDGE_STRENGTH)
  }

  public override fun onDetachedFromWindow() {
    // Log and swallow NullPointerExceptions thrown while detaching
    try {
      super.onDetachedFromWindow()
    }
    catch(exception: NullPointerException) {
      Timber.w(Log.getStackTrace(exception))
    }
  }

  companion object {
    const val NO_EDGE_STRENGTH = 0f
  }
}
