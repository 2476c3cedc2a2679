package com.syrino.android.features.invite.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.FloatRange
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen

/**
 * An implementation of a circular arc shaped progress bar.
 *
 * @property progressPaint The paint used to draw the progress of the progress bar.
 * @property backgroundPaint The paint used to draw the background of the progress bar.
 * @property arcBounds The rect object describing the bounds of the progress and backgrounds arcs.
 * @property progressAngle The angle of the progress to draw.
 * @property maxAngle The maximum angle the progress bar arcs can draw.
 * @property startAngle The starting angle to draw the progress bar arcs at.
 * @property width The current width of the progress bar.
 * @property height The current height of the progress bar
 */
class CurvedProgressbarView : View
{
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val arcBounds = RectF()
    private val maxProgress = MAX_PERCENT_PROGRESS
    private var startAngle = DEFAULT_START_ANGLE
    private var maxAngle = DEFAULT_MAX_ANGLE
    private var progressAngle = 0f

    // These hold the last measured size, or the 200dp default before layout.
    private var height: MNDimen = DEFAULT_HEIGHT
    private var width: MNDimen = DEFAULT_WIDTH

    /**
     * @param newAngle The maximum angle the progress bar arcs can draw.
     */
    private fun setMaxAngle(@FloatRange(
            from = DEFAULT_MIN_ANGLE.toDouble(),
            to = DEFAULT_MAX_ANGLE.toDouble()) newAngle: Float)
    {
        this.maxAngle = newAngle
        invalidate()
    }

    /**
     * @param newAngle The starting angle to draw the progress bar arcs at.
     */
    private fun setStartAngle(@FloatRange(
            from = DEFAULT_MIN_ANGLE.toDouble(),
            to = DEFAULT_MAX_ANGLE.toDouble()) newAngle: Float)
    {
        this.startAngle = newAngle
        invalidate()
    }

    /**
     * Updates the bounds of the progress bar arcs based on the current [width] and [height].
     */
    fun updateBounds()
    {
        // Insetting by the stroke width keeps the stroke, which is centered on the arc path,
        // inside the view's edges.
        val borderSize = backgroundPaint.strokeWidth
        val right = width.get(context) - borderSize
        val bottom = height.get(context) - borderSize
        arcBounds.set(
            borderSize, borderSize,
            right, bottom)
    }

    override fun onDraw(canvas: Canvas)
    {
        // The background is drawn first so the progress arc paints over it.
        canvas.drawArc(arcBounds, startAngle, maxAngle, false, backgroundPaint)
        canvas.drawArc(arcBounds, startAngle, progressAngle, false, progressPaint)
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int)
    {
        // arcBounds stays empty until the first size change, so nothing visible is drawn before
        // layout.
        this.height = MNDimen.fromDimension(height)
        this.width = MNDimen.fromDimension(width)

        updateBounds()
    }

    /**
     * Sets the maximum angle the progress bar can draw and automatically sets the starting angle to
     * correctly draw the progress bar arcs in the view. The progress bar is always drawn with the
     * middle of the maximum angle arc at the top of the view.
     *
     * @param newAngle The angle of the progress bar arc to be drawn. When set to 180 degrees, the
     * progress bar arc will be a semicircle opening downwards. When set to 360 degrees, the
     * progress bar arc will draw a full circle.
     */
    fun setArcAngle(@FloatRange(
            from = DEFAULT_MIN_ANGLE.toDouble(),
            to = DEFAULT_MAX_ANGLE.toDouble()) newAngle: Float)
    {
        // This only updates maxAngle, so progressAngle keeps its old sweep until setProgress is
        // called again.
        setMaxAngle(newAngle)

        // The arc's midpoint, start + newAngle / 2, always lands at 270 degrees, the top in
        // Android's clockwise angles. For 180, start is 180 and the arc sweeps to 360; for 360,
        // start is 90.
        val customStartAngle = START_POINT_ANGLE - (newAngle - START_POINT_ANGLE) / 2

        setStartAngle(customStartAngle)
    }

    /**
     * Sets an update to the progress value of the progress bar.
     *
     * @param progress A value between 0 and 100 (the percentage of progress to draw)
     */
    fun setProgress(progress: Float)
    {
        // Only the upper bound is clamped, so values above 100 draw as a full arc.
        val progressPercentage = progress.coerceAtMost(maxProgress)

        // The progress is scaled into the sweep. For maxAngle 180 and progress 50, this gives 90 /
        // 100 * ... = 90 degrees.
        progressAngle = maxAngle / maxProgress * progressPercentage

        invalidate()
    }

    /**
     * Sets the color of the background of the progress bar.
     *
     * @param color The MNColor to apply to the background of the progress bar.
     */
    fun setProgressBackgroundColor(color: MNColor)
    {
        // The color is resolved against this view at the time it is set.
        backgroundPaint.color = color.get(this)
        invalidate()
    }

    /**
     * Sets the color of the progress state of the progress bar.
     *
     * @param color The MNColor to apply to the progress of the progress bar.
     */
    fun setProgressColor(color: MNColor)
    {
        progressPaint.color = color.get(this)
        invalidate()
    }

    /**
     * Sets the width of the progress bar arcs.
     *
     * @param width The desired width of the progress bar arcs.
     */
    fun setProgressWidth(width: MNDimen)
    {
        progressPaint.strokeWidth = width.get(context).toFloat()
        backgroundPaint.strokeWidth = width.get(context).toFloat()

        // A new stroke width changes the inset, so the bounds must be recomputed.
        updateBounds()
        invalidate()
    }

    /**
     * Sets the stroke cap mode of the progress bar arcs. When set to true, the progress bar arcs
     * will be rounded at the endpoints of the arcs.
     *
     * @param rounded If true, the progress bar arcs will be rounded at the ends.
     */
    fun setRounded(rounded: Boolean)
    {
        // The cap applies to both arcs, so their ends stay the same shape.
        progressPaint.strokeCap = if (rounded) Paint.Cap.ROUND else Paint.Cap.BUTT
        backgroundPaint.strokeCap = if (rounded) Paint.Cap.ROUND else Paint.Cap.BUTT

        invalidate()
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    companion object
    {
        const val DEFAULT_MAX_ANGLE = 360f
        const val DEFAULT_MIN_ANGLE = -360f
        const val MAX_PERCENT_PROGRESS = 100f
        const val DEFAULT_START_ANGLE = -90f
        const val START_POINT_ANGLE = 180f

        val DEFAULT_HEIGHT = MNDimen.fromDimensionRes(R.dimen.pixel_200dp)
        val DEFAULT_WIDTH = MNDimen.fromDimensionRes(R.dimen.pixel_200dp)
    }
}
