package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import com.syrino.android.features.feed.components.polls.PollHotColdComponent

/**
 * Bar chart of a hot/cold poll: one bar per value of the 0..maxValue scale, as tall as the share
 * of answers it got and coloured along the hot/cold gradient. After each layout it reports the
 * colour and index of the user's own value to the marker listener, so the marker can be placed.
 */
class ChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)
{
    /** Told where the user's marker goes: its colour and its value index on the scale. */
    fun interface OnMarkerRenderEventListener
    {
        fun onRenderMarker(color: Int, position: Int)
    }

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var tallies = IntArray(0)
    private var userChoiceValue = -1
    private var markerListener: OnMarkerRenderEventListener? = null

    /** points are (value, tally) pairs; values outside 0..maxValue are ignored. */
    fun initialize(points: List<Point>, userChoiceValue: Int, maxValue: Int)
    {
        tallies = IntArray(maxValue + 1)
        points.forEach { if (it.x in tallies.indices) tallies[it.x] += it.y }
        this.userChoiceValue = userChoiceValue
        requestLayout()
        invalidate()
    }

    fun setMarkerRenderEventListener(listener: OnMarkerRenderEventListener?)
    {
        markerListener = listener
        reportMarker()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)
    {
        val defaultHeight = (DEFAULT_HEIGHT_DP * resources.displayMetrics.density).toInt()
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(defaultHeight, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int)
    {
        super.onLayout(changed, left, top, right, bottom)
        reportMarker()
    }

    override fun onDraw(canvas: Canvas)
    {
        super.onDraw(canvas)
        if (tallies.isEmpty()) return
        val maxTally = tallies.maxOrNull()?.takeIf { it > 0 } ?: return
        val barWidth = width.toFloat() / tallies.size
        val gap = barWidth * BAR_GAP_RATIO
        tallies.forEachIndexed { index, tally ->
            if (tally == 0) return@forEachIndexed
            barPaint.color = PollHotColdComponent.getColorFromGradient(context, index.toFloat())
            val barHeight = height * tally.toFloat() / maxTally
            canvas.drawRect(index * barWidth + gap, height - barHeight, (index + 1) * barWidth - gap, height.toFloat(), barPaint)
        }
    }

    private fun reportMarker()
    {
        val listener = markerListener ?: return
        if (userChoiceValue !in tallies.indices) return
        listener.onRenderMarker(PollHotColdComponent.getColorFromGradient(context, userChoiceValue.toFloat()), userChoiceValue)
    }

    private companion object
    {
        const val DEFAULT_HEIGHT_DP = 64
        const val BAR_GAP_RATIO = 0.1f
    }
}
