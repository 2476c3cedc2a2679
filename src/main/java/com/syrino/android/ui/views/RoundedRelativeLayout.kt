/*
 * Clips its children to a rounded rectangle whose top and bottom corner radii come from XML
 * attributes. onSizeChanged rebuilds the clip path from the current size, and draw clips to it
 * around the normal drawing. An optional listener can take over touch interception.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.R
import com.syrino.android.app.callbacks.OnInterceptTouchListener
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.extensions.isNotBlankOrNull

class RoundedRelativeLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr)
{
  private val clipPath = Path()

  private var topRadius = 0F
  private var bottomRadius = 0F
  private var interceptTouchListener: OnInterceptTouchListener? = null

  init
  {
    // Without attrs both radii stay 0, giving square corners; radii are read only here.
    if (attrs != null) context.obtainStyledAttributes(attrs, R.styleable.RoundedRelativeLayout, defStyleAttr, 0)
      .run()
      {
        topRadius = this.getDimensionPixelSize(R.styleable.RoundedRelativeLayout_topCornerRadius, 0).toFloat()
        bottomRadius = this.getDimensionPixelSize(R.styleable.RoundedRelativeLayout_bottomCornerRadius, 0).toFloat()
        recycle()
      }
  }

  override fun draw(canvas: Canvas)
  {
    canvas.save()
    // Clips to the path built in onSizeChanged; save and the later restore keep the clip from
    // reaching drawing after this view.
    canvas.clipPath(clipPath)

    try
    {
      super.draw(canvas)
    }
    catch (exception: RuntimeException)
    {
      val message: String? = exception.message

      // A RuntimeException whose message fails isNotBlankOrNull is rethrown; otherwise it is
      // logged to Crashlytics with the current fragment tag and swallowed, so drawing goes on.
      if (!message.isNotBlankOrNull())
        throw exception

      FirebaseCrashlytics.getInstance().log(message + " in Fragment %s".format(FragmentNavigator.currentFragmentTag))
    }

    canvas.restore()
  }

  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean
  {
    // A set listener's answer replaces the default interception entirely.
    return interceptTouchListener?.onInterceptTouchEvent(this, ev) ?: super.onInterceptTouchEvent(ev)
  }

  override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int)
  {
    super.onSizeChanged(width, height, oldWidth, oldHeight)

    val rect = RectF(0F, 0F, width.toFloat(), height.toFloat())
    // Path.addRoundRect reads x/y pairs for top-left, top-right, bottom-right and bottom-left, so
    // the first two pairs round both top corners and the last two both bottom corners.
    val radius = floatArrayOf(
      topRadius, topRadius,
      topRadius, topRadius,
      bottomRadius, bottomRadius,
      bottomRadius, bottomRadius
    )

    // Reset first so the outline from the previous size is not kept alongside the new one.
    clipPath.reset()
    clipPath.addRoundRect(rect, radius, Path.Direction.CW)
    clipPath.close()
  }

  fun setOnInterceptTouchListener(listener: OnInterceptTouchListener?)
  {
    this.interceptTouchListener = listener
  }
}
