/*
 * Draws a tooltip box with an arrow, its left margin set so the box is centred on the model's x
 * position. adjustTooltipToXPosition clamps a requested x so the box's right half stays inside the
 * parent's right boundary, then stores the result on the model. onRenderLayout later turns the
 * stored x into a left margin and paints both background layers in the model's box colour. Both
 * steps use tipText.measuredWidth, which is zero until the view has been measured, so correct
 * placement depends on measurement having happened first.
 */
package com.syrino.android.ui.components

import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.databinding.ComponentTooltipBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.isNotNull
import com.syrino.android.extensions.setMargins
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.ViewHelper
import kotlin.math.ceil

class TooltipComponent(model: TooltipModel) : BaseComponent<TooltipComponent, TooltipModel>(model)
{
    // region ViewBinder
    // ---------------------------------------------------------------------------------------------
    val b: ComponentTooltipBinding by AutoComponentViewBinding(this) { ComponentTooltipBinding.bind(rootView) }
    // endregion

    // region Methods
    // ---------------------------------------------------------------------------------------------
    fun adjustTooltipToXPosition(xPosition: Int)
    {
        // Before the layout is initialized the binding has nothing to measure, so the call is
        // ignored and the model keeps its old x.
        if (!isLayoutInitialized) return
        // The parent's geometry is needed below, and the cast on the next line would throw on a
        // detached root, so nothing is stored.
        if (!b.root.parent.isNotNull()) return

        val parentViewGroup = b.root.parent as ViewGroup
        val parentRightPadding = parentViewGroup.paddingRight
        val parentRightMarginAdjustedForScroll = ViewHelper.getRightWithMargin(parentViewGroup)
        // Half the width, rounded up, gives the box's right edge. Example: x 300 and width 101
        // give 300 + ceil(50.5) = 351.
        val tipRightPoint = xPosition + ceil(b.tipText.measuredWidth / 2.0).toInt()
        // Continuing the example: a right edge with margin of 360 and right padding of 20 give a
        // boundary of 340.
        val rightBoundary = parentRightMarginAdjustedForScroll - parentRightPadding
        if (tipRightPoint > rightBoundary)
        {
            // Here the overshoot is 351 - 340 = 11, so 289 is stored and the box's right edge sits
            // on the boundary.
            val furtherToTheRightThatWeWantToBe = tipRightPoint - rightBoundary
            model.setXPosition(xPosition - furtherToTheRightThatWeWantToBe)
        }
        else
        {
            model.setXPosition(xPosition)
        }
    }
    // endregion

    // region Overrides
    // ---------------------------------------------------------------------------------------------
    override fun getLayoutResource(): Int
    {
        return R.layout.component_tooltip
    }

    override fun onInitializeLayout(view: View)
    {
    }

    override fun onPopulateView()
    {
        if (model.hasTipText())
        {
            b.tipText.setText(model.tipText)
        }
    }

    override fun onRenderLayout()
    {
        b.tipText.setTextColor(model.textColor)
        // The layout's tipText background must be a LayerDrawable with tip_arrow and tip_box
        // layers, or this cast and the lookups fail.
        val background = b.tipText.background as LayerDrawable
        // The box colour is resolved against this component, and the same colour is used for both
        // layers so the arrow matches the box.
        val color = model.boxColor.get(this)
        ColorPainter.paintColor(background.findDrawableByLayerId(R.id.tip_arrow), color)
        ColorPainter.paintColor(background.findDrawableByLayerId(R.id.tip_box), color)
        // Offset by the parent's left edge so the tip is centered on the absolute x position
        val parentViewGroup = b.root.parent as? ViewGroup
        // Without a parent no offset is applied, and x is used as the margin's origin directly.
        val parentLeftOffset = if (parentViewGroup == null) 0
            else ViewHelper.getLeftWithMargin(parentViewGroup) + parentViewGroup.paddingLeft
        // Here the half width is truncated, not rounded up. Example: x 289, width 101 and offset
        // 24 give a margin of 289 - 50 - 24 = 215.
        b.tipText.setMargins(left = model.xPosition - (b.tipText.measuredWidth / 2) - parentLeftOffset)
    }
    // endregion
}
