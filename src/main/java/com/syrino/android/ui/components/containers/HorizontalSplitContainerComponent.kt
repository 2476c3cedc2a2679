/*
 * Places up to three child components side by side, in left, center and right slots of a
 * constraint layout. Rendering applies the model's style background, divider visibility, height,
 * per-column weights and the right column's color. Populating creates the view of each child that
 * is present, puts it in its slot with the current alignment gravity and padding, then renders it.
 * A slot whose child is null is emptied. Each slot setter calls renderAndPopulate at once, while
 * the alignment setters only store their value, so a new alignment appears only on the next pass.
 */
package com.syrino.android.ui.components.containers

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.syrino.android.R
import com.syrino.android.data.constants.ColumnWidth
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.constants.VerticalAlignmentStyle
import com.syrino.android.databinding.ComponentSplitContainerBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.alterAllPaddingRes
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.updateConstraints
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.HorizontalAlignableComponent
import com.syrino.android.ui.components.todo_base.VerticalAlignableComponent

class HorizontalSplitContainerComponent(mModel: HorizontalSplitContainerModel)
    : BaseComponent<HorizontalSplitContainerComponent, HorizontalSplitContainerModel>(mModel)
    , VerticalAlignableComponent<HorizontalSplitContainerComponent>
    , HorizontalAlignableComponent<HorizontalSplitContainerComponent>
{
    override fun getLayoutResource(): Int = R.layout.component_split_container

    private val b : ComponentSplitContainerBinding by AutoComponentViewBinding(this) {
        ComponentSplitContainerBinding.bind(
            rootView)
    }

    /**
     * Decides whether leftDivider is shown, so the left divider depends on the center child and
     * not on the left one.
     */
    var centerComponent: BaseComponent<*,*>? = null
        private set
    /**
     * The internal setter lets code in this module assign the slot without the re-render that the
     * public setters trigger.
     */
    var rightComponent: BaseComponent<*,*>? = null
        internal set
    var leftComponent: BaseComponent<*,*>? = null
        internal set

    /**
     * Read twice: as the constraint vertical bias of each column and as the gravity of each
     * inserted child view.
     */
    @VerticalAlignmentStyle
    var verticalAlignment = VerticalAlignmentStyle.TOP
        private set
    @HorizontalAlignmentStyle
    var horizontalAlignment = HorizontalAlignmentStyle.LEFT
        private set

    override fun onInitializeLayout(view: View)
    {

    }

    override fun onRenderLayout()
    {
        // CARD and CARD_TOP_ONLY get the same rounded, tinted root. They differ only in the right
        // column's drawable further below.
        when (model.style) {
            HorizontalSplitContainerModel.Style.CARD -> {
                b.root.setBackgroundResource(R.drawable.rounded_rectangle_4dp_fill)
                ColorPainter.paintBackground(b.root, model.backgroundColor)
            }
            HorizontalSplitContainerModel.Style.CARD_TOP_ONLY -> {
                b.root.setBackgroundResource(R.drawable.rounded_rectangle_4dp_fill)
                ColorPainter.paintBackground(b.root, model.backgroundColor)
            }
            else -> {
                // BOX, or any unrecognized style, gets a plain color or no background. Clearing it
                // matters because this method runs again after a style change and would otherwise
                // keep the rounded drawable.
                if (model.hasBackgroundColor())
                {
                    b.root.setBackgroundColor(model.backgroundColor)
                }
                else
                {
                    b.root.background = null
                }
            }
        }

        // Both dividers share the model's vertical margin resource, applied to top and bottom
        // alike.
        model.dividerVerticalMarginRes.let { margin ->
            b.leftDivider.apply {
                visible(model.showDivider && centerComponent != null)
                setMarginsRes(top = margin, bottom = margin)
            }

            b.rightDivider.apply {
                visible(model.showDivider && rightComponent != null)
                setMarginsRes(top = margin, bottom = margin)
            }
        }

        b.root.setLayoutParamsHeight(model.height)
        // All three column weights come from the single model weight through ColumnWidth, so one
        // value fixes the whole split.
        b.root.updateConstraints {
            updateViewWeight(it, b.leftComponentContainer,
                             ColumnWidth.getLeftWeight(model.weight))
            updateViewWeight(it, b.centerComponentContainer,
                             ColumnWidth.getCenterWeight(model.weight))
            updateViewWeight(it, b.rightComponentContainer,
                             ColumnWidth.getRightWeight(model.weight))
        }
        // The right column uses its own color only when the model holds a valid one. Its drawable
        // follows the style: right-rounded for CARD, top-right-rounded for CARD_TOP_ONLY, flat
        // otherwise.
        b.rightComponentContainer.also { view ->
            if (model.hasCustomRightComponentBgColor())
            {
                if (model.style == HorizontalSplitContainerModel.Style.CARD) {
                    view.setBackgroundResource(R.drawable.rounded_right_rectangle_4dp_fill)
                    ColorPainter.paintBackgroundColor(view, model.customRightComponentBgColor)
                } else if (model.style == HorizontalSplitContainerModel.Style.CARD_TOP_ONLY) {
                    view.setBackgroundResource(R.drawable.rounded_top_right_rectangle_4dp_fill)
                    ColorPainter.paintBackgroundColor(view, model.customRightComponentBgColor)
                } else {
                    view.background = null
                    view.setBackgroundColor(model.customRightComponentBgColor)
                }
            }
            else
            {
                view.background = null
            }
        }
    }

    /**
     * Emptying null slots keeps a child removed through a setter from staying on screen.
     */
    override fun onPopulateView()
    {
        if (leftComponent != null)
        {
            renderInto(b.leftComponentContainer, leftComponent!!)
        }
        else
        {
            b.leftComponentContainer.removeAllViews()
        }

        if (centerComponent != null)
        {
            renderInto(
                b.centerComponentContainer,
                centerComponent!!)
        }
        else
        {
            b.centerComponentContainer.removeAllViews()
        }

        if (rightComponent != null)
        {
            renderInto(
                b.rightComponentContainer,
                rightComponent!!)
        }
        else
        {
            b.rightComponentContainer.removeAllViews()
        }
    }

    /**
     * A weight equal to ConstraintSet.WRAP_CONTENT sizes the column to its content. Any other
     * value sets a 0dp match-constraint width and uses the value as that column's horizontal
     * weight. For example, weights 1, 2, 1 in a weighted chain give the center column half of the
     * row.
     */
    private fun updateViewWeight(set: ConstraintSet, view: View, weight: Int)
    {
        if (weight == ConstraintSet.WRAP_CONTENT)
        {
            set.constrainWidth(view.id, ConstraintSet.WRAP_CONTENT)
        }
        else
        {
            set.constrainWidth(view.id, 0)
            set.setHorizontalWeight(view.id, weight.toFloat())
        }
        // Bias is set on every column, whatever its width mode.
        set.setVerticalBias(view.id,
                            VerticalAlignmentStyle.mapStyleToBias(verticalAlignment))
    }

    /**
     * The view is detached from any earlier parent first, because ViewGroup.addView throws
     * IllegalStateException for a child that already has a parent.
     */
    private fun renderInto(layout: FrameLayout, component: BaseComponent<*,*>)
    {
        val view = component.createView(mInflater, layout, mSavedInstanceState)
        if (view.parent != null)
        {
            (view.parent as ViewGroup).removeView(view)
        }

        // Clearing before adding keeps at most one child view per slot. The child then matches the
        // slot's width, wraps its height, and takes the OR of the vertical and horizontal
        // gravities.
        layout.removeAllViews()
        layout.addView(view,
                       FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT,
                                    VerticalAlignmentStyle.mapStyleToGravity(
                                        verticalAlignment) or HorizontalAlignmentStyle.mapStyleToGravity(
                                        horizontalAlignment)))
        layout.alterAllPaddingRes(model.internalPaddingRes)

        // The child renders only after it is attached and padded, so it sees its final parent.
        component.renderAndPopulate()
    }

    /**
     * Stores the value only and returns this for chaining; the next render or populate pass
     * applies it.
     */
    override fun setHorizontalAlignment(@HorizontalAlignmentStyle alignment: Int): HorizontalSplitContainerComponent
    {
        horizontalAlignment = alignment
        return this
    }

    override fun setVerticalAlignment(@VerticalAlignmentStyle alignment: Int): HorizontalSplitContainerComponent
    {
        verticalAlignment = alignment
        return this
    }

    /**
     * Leaves the left and right slots alone, unlike setCenterComponentOnly.
     */
    fun setCenterComponent(centerComponent: BaseComponent<*,*>?): HorizontalSplitContainerComponent
    {
        this.centerComponent = centerComponent
        renderAndPopulate()
        return this
    }

    /**
     * Clears the other two slots and stores column width 2 in the model before rendering, so the
     * weights and dividers fit one child. The width stays in the model until setColumnWidth is
     * called again.
     */
    fun setLeftComponentOnly(leftComponent: BaseComponent<*,*>): HorizontalSplitContainerComponent
    {
        this.leftComponent = leftComponent
        centerComponent = null
        rightComponent = null
        model.setColumnWidth(2)
        renderAndPopulate()
        return this
    }

    /**
     * Accepts null, which leaves all three slots empty after the render.
     */
    fun setCenterComponentOnly(centerComponent: BaseComponent<*,*>?): HorizontalSplitContainerComponent
    {
        this.leftComponent = null
        this.centerComponent = centerComponent
        this.rightComponent = null
        model.setColumnWidth(311)
        renderAndPopulate()
        return this
    }

    fun setLeftComponent(leftComponent: BaseComponent<*,*>):
        HorizontalSplitContainerComponent
    {
        this.leftComponent = leftComponent
        renderAndPopulate()
        return this
    }

    fun setRightComponent(rightComponent: BaseComponent<*,*>?):
        HorizontalSplitContainerComponent
    {
        this.rightComponent = rightComponent
        renderAndPopulate()
        return this
    }

    /**
     * Views are cleared only while isViewAvailable, but the child references are always dropped.
     * No render follows, so dividers and backgrounds keep their last state until the next pass.
     */
    fun clearComponentAndViews()
    {
        if (isViewAvailable)
        {
            b.leftComponentContainer.removeAllViews()
            b.centerComponentContainer.removeAllViews()
            b.rightComponentContainer.removeAllViews()
        }
        leftComponent = null
        centerComponent = null
        rightComponent = null
    }
}
