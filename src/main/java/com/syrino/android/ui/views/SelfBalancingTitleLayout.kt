/*
 * Lays out a title bar with three horizontal groups: the left group is pinned to the left edge,
 * the right group to the right edge, and the middle group is centred on the bar's midpoint.
 * onLayout positions the side groups first, then shrinks the middle group if needed so it does not
 * overlap either side. Callers add their views to the three public groups. The optional bottom
 * line is drawn in onDraw with a theme-dependent colour.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import com.syrino.android.R
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen
import kotlin.math.ceil
import kotlin.math.min

class SelfBalancingTitleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle)
{
    /**
     * Read only in onDraw, so a change shows from the next draw pass.
     */
    var showBottomLine: Boolean = false

    /**
     * Colour depends on dark or light theme, and the stroke is one dp converted to pixels.
     */
    private val bottomLinePaint: Paint = Paint().apply {
        color = resolveColor(ifDarkLight(R.color.grey_6, R.color.placeholder))
        strokeWidth = resolveDimen(R.dimen.pixel_1dp).toFloat()
    }

    /**
     * Each group adds itself while the class is constructed, so the child order is left, middle,
     * right.
     */
    var leftGroup: LinearLayout = LinearLayout(context).apply {
        orientation = HORIZONTAL
        id = R.id.left_gutter
        this@SelfBalancingTitleLayout.addView(this)
    }

    var middleGroup: LinearLayout = LinearLayout(context).apply {
        orientation = HORIZONTAL
        id = R.id.centered_gutter
        this@SelfBalancingTitleLayout.addView(this)
    }

    var rightGroup: LinearLayout = LinearLayout(context).apply {
        orientation = HORIZONTAL
        id = R.id.right_gutter
        this@SelfBalancingTitleLayout.addView(this)
    }

    override fun onDraw(canvas: Canvas)
    {
        super.onDraw(canvas)

        if (showBottomLine) {
            canvas.drawLine(0f, height.toFloat(), width.toFloat(), height.toFloat(), bottomLinePaint)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int)
    {
        var parentWidth = r - l
        val parentHeight = b - t
        val centerLeft = (r - l) / 2
        val leftWidth: Int = leftGroup.measuredWidth
        // Half of the middle group's width, rounded up: 251 becomes 126.
        var centerWidth: Int = ceil(middleGroup.measuredWidth.toFloat() / 2f).toInt()
        var rightWidth: Int = rightGroup.measuredWidth

        // Correct for items that are wider than expectable
        if (rightGroup.childCount > 0) {
            rightWidth = 0
            for (i in 0 until rightGroup.childCount) {
                val view = rightGroup.getChildAt(i)
                rightWidth += view?.measuredWidth ?: 0
            }
        }
        val leftRight = leftWidth
        // The right group starts at the parent's width minus the larger of the two width values.
        val rightLeft = parentWidth - (if (rightWidth > rightGroup.measuredWidth) rightWidth else rightGroup.measuredWidth)

        leftGroup.layout(0, 0, leftRight, parentHeight)
        rightGroup.layout(rightLeft, 0, parentWidth, parentHeight)

        rightGroup.setPadding(0, 0, resolveDimen(R.dimen.pixel_12dp), 0)
        leftGroup.setPadding(resolveDimen(R.dimen.pixel_12dp), 0, 0, 0)

        // Force middle group to center
        val space = min(centerLeft - leftRight, rightLeft - centerLeft)

        // If the center group won't fit, set it to the largest size available.
        if (space <= centerWidth) {
            centerWidth = if (centerLeft - leftRight < rightLeft - centerLeft) {
                centerLeft - leftRight
            } else {
                rightLeft - centerLeft
            }
        }

        // Re-measure the middle group when it had to be shrunk to fit
        if (space <= centerWidth) {
            val heightMeasureSpec = MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.AT_MOST)
            val widthMeasureSpec = MeasureSpec.makeMeasureSpec(2 * centerWidth, MeasureSpec.EXACTLY)
            middleGroup.measure(widthMeasureSpec, heightMeasureSpec)
        }

        // Continuing the example, the middle group spans 100 to 300.
        middleGroup.layout(centerLeft - centerWidth, 0, centerLeft + centerWidth, parentHeight)
    }

    fun setBottomLineColor(@ColorInt color: Int) = bottomLinePaint.setColor(color)

}
