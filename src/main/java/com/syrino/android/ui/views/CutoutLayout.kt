/*
 * Draws a tinted layer over the whole view with a rounded-rectangle hole left clear around a
 * TipTarget. setCutout and setCornerRadius each rebuild one shared path from the current bounds
 * and corner radius, then invalidate. onDraw clips that path out before filling with the paint, so
 * the hole follows whichever setter ran last. Until setCutout is called, the path is empty and the
 * layer covers everything.
 */
package com.syrino.android.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import com.syrino.android.R
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.ui.overlays.tips.TipTarget

class CutoutLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

  companion object

  //region | Setup
  //===============================================================================================

  private val paint = Paint().also {
    it.color = resolveColor(ifDarkLight(R.color.black_alpha50, R.color.semantic_placeholder))
  }

  /**
   * Stays zero-sized until setCutout runs, so calling setCornerRadius first only rounds an empty
   * rectangle.
   */
  private val bounds = RectF(0f, 0f, 0f, 0f)
  private var cornerRadius: Float = resolveDimen(R.dimen.pixel_8dp).toFloat()

  private val cutoutPath = Path()

  // A view group skips onDraw unless told it draws; the overlay has no background of its own.
  init {
    setWillNotDraw(false)
  }

  //endregion

  //region | Overrides
  //===============================================================================================

  override fun onDraw(canvas: Canvas?) {
    // DIFFERENCE keeps only the area outside the path, so the fill below skips the cutout.
    canvas?.clipPath(cutoutPath, Region.Op.DIFFERENCE)
    canvas?.drawPaint(paint)
    super.onDraw(canvas)
  }

  /**
   * Recolors the overlay paint instead of setting a view background, so the view's own background
   * is left untouched.
   */
  @SuppressLint("MissingSuperCall")
  override fun setBackgroundColor(@ColorInt color: Int) {
    paint.color = color
    invalidate()
  }

  //endregion

  //region | Public Methods
  //===============================================================================================

  fun setCornerRadius(@Dimension radius: Int) {
    cornerRadius = radius.toFloat()

    // Reset first, because addRoundRect appends to the path and the old hole would otherwise stay
    // as well.
    cutoutPath.reset()
    cutoutPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
    invalidate()
  }

  fun setCutout(target: TipTarget) {
    // Target x and y are used directly as this view's local coordinates; for example x=10, y=20,
    // width=100, height=40 gives bounds from 10,20 to 110,60.
    bounds.left = target.x.toFloat()
    bounds.top = target.y.toFloat()
    bounds.right = bounds.left + target.width
    bounds.bottom = bounds.top + target.height

    cutoutPath.reset()
    cutoutPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
    invalidate()
  }

  //endregion
}
