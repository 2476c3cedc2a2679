/*
 * Stacks up to three child components (top, center, bottom) in their own FrameLayouts inside one
 * container. onRenderLayout styles the container from the model's style, background colour and
 * centre overlay. onPopulateView places each child's view in its slot and renders that child.
 * Assigning a section re-runs both steps right away if the container's view exists; otherwise the
 * component is only stored until the container is next rendered.
 */
package com.syrino.android.ui.components.containers

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentSplitContainerVerticalBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Renders up to three components one above the other (top, center, bottom). Setting a section
 * re-renders the container once its view exists.
 */
class VerticalSplitContainerComponent(model: VerticalSplitContainerModel)
    : BaseComponent<VerticalSplitContainerComponent, VerticalSplitContainerModel>(model)
{
    private val b: ComponentSplitContainerVerticalBinding by AutoComponentViewBinding(this) {
        ComponentSplitContainerVerticalBinding.bind(rootView)
    }

    /**
     * An assigned null clears the slot on the next populate.
     */
    var topComponent: BaseComponent<*, *>? = null
        set(value) { field = value; if (isViewAvailable) renderAndPopulate() }
    var centerComponent: BaseComponent<*, *>? = null
        set(value) { field = value; if (isViewAvailable) renderAndPopulate() }
    var bottomComponent: BaseComponent<*, *>? = null
        set(value) { field = value; if (isViewAvailable) renderAndPopulate() }

    override fun getLayoutResource(): Int = R.layout.component_split_container_vertical

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout()
    {
        // For style 1 the rounded drawable is set before ColorPainter paints the colour onto it.
        // Any other style uses a flat colour when one is set, and otherwise no background at all.
        if (model.style == 1)
        {
            b.root.setBackgroundResource(R.drawable.rounded_rectangle_4dp_fill)
            ColorPainter.paintBackground(b.root, model.backgroundColor)
        }
        else if (model.backgroundColor.isNotEmpty())
        {
            b.root.setBackgroundColor(model.backgroundColor.get(b.root))
        }
        else
        {
            b.root.background = null
        }
        // Both dividers are hidden whatever the model holds.
        b.topDivider.visibility = View.GONE
        b.bottomDivider.visibility = View.GONE
        // When the overlay flag is on, the black_alpha50 colour is drawn as a foreground over the
        // whole centre slot. Turning the flag off removes the foreground.
        b.centerComponentContainer.foreground =
            if (model.centerOverlayOn) ColorDrawable(MNColor.black_alpha50.get(b.root)) else null
    }

    override fun onPopulateView()
    {
        renderInto(b.topComponentContainer, topComponent)
        renderInto(b.centerComponentContainer, centerComponent)
        renderInto(b.bottomComponentContainer, bottomComponent)
    }

    private fun renderInto(layout: FrameLayout, component: BaseComponent<*, *>?)
    {
        if (component == null)
        {
            layout.removeAllViews()
            return
        }
        // If createView returns a view that already sits in this slot, it is left in place.
        // Otherwise it is detached from any former parent first, because Android's addView throws
        // for a view that still has a parent. It then replaces whatever the slot held, filling the
        // slot's width and taking its own height.
        val view = component.createView(mInflater, layout, mSavedInstanceState)
        if (view.parent !== layout)
        {
            (view.parent as? ViewGroup)?.removeView(view)
            layout.removeAllViews()
            layout.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        }
        // The child is rendered and populated on every pass, even when its view was already in
        // place.
        component.renderAndPopulate()
    }
}
