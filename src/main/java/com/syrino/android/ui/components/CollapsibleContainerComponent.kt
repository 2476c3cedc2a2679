/*
 * Shows a header, an optional summary line and a container of child components that is visible
 * only while the model is expanded. A tap on the header or summary calls toggleExpansion, which
 * updates model.isExpanded and then calls renderAndPopulate. onRenderLayout derives the
 * background, stroke and text colours from the model's contrast style and expansion state.
 * onPopulateView raises any pending expansion event and then redraws the header and the children's
 * visibility. Subclasses must call the @CallSuper lifecycle methods, because they attach the child
 * container and wire up the taps.
 */
package com.syrino.android.ui.components

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.CallSuper
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.Stroke
import com.syrino.android.data.models.isNotEmpty
import com.syrino.android.databinding.ComponentCollapsibleContainerBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.BackgroundModifierComponent
import com.syrino.android.ui.components.todo_base.BaseComponent

open class CollapsibleContainerComponent<C : BaseComponent<*, *>, M : CollapsibleContainerModel<*>>(model: M) :
    ChildrenHostComponent<C, M>(model),
    BackgroundModifierComponent
{
    // region Properties

    override var cornerRadius: CornerRadius? = CornerRadius.singleRes(R.dimen.pixel_4dp)
    override var backgroundColor: MNColor    = MNColor.EMPTY
    override var stroke: Stroke?             = Stroke.empty()

    // Bound from rootView on first access, so it must not be read before the layout is inflated.
    val b: ComponentCollapsibleContainerBinding by lazy { ComponentCollapsibleContainerBinding.bind(rootView) }

    // endregion

    // region Lifecycle
    override fun applyBackgroundModifiers()
    {
        // Without a corner radius, a plain GradientDrawable is used. Colour and stroke are painted
        // only when set, so when both are empty the background is an unpainted shape.
        val shape = cornerRadius?.buildShapeDrawable(this) ?: GradientDrawable()

        if (backgroundColor.isNotEmpty())
            ColorPainter.paintColor(shape, viewContext, backgroundColor)

        if (stroke.isNotEmpty())
            ColorPainter.paintStroke(shape, viewContext, stroke)

        rootView.background = shape
    }

    override fun getLayoutResource() = R.layout.component_collapsible_container

    @CallSuper
    override fun onInitializeLayout(view: View)
    {
        // Children go into expandedContainer, which is hidden while collapsed; taps on the header
        // and summary pass no argument, so they flip the state.
        attachChildContainer(b.expandedContainer)
        b.containerHeader.setOnClickListenerNoDebounce { toggleExpansion() }
        b.containerSummary.setOnClickListenerNoDebounce { toggleExpansion() }
    }

    @CallSuper
    override fun onPopulateView()
    {
        val collapsibleCallback = MNAction { renderAndPopulateExpandedViews() }

        // Both branches raise the expansion event only when a change is pending, and both then
        // redraw. The pre-expansion listener runs only here, between the event and the redraw, and
        // only when one is set.
        if (model.pendingExpandCollapseAnimation && model.hasPreExpansionListener())
        {
            model.signalExpansionEvent()
            model.preExpansionListener?.run()
            collapsibleCallback.run()
        } else
        {
            if (model.pendingExpandCollapseAnimation)
                model.signalExpansionEvent()
            collapsibleCallback.run()
        }
    }

    @CallSuper
    override fun onRenderLayout()
    {
        // With ContrastStyle.LIGHT, the background follows expansion: white when expanded, grey_8
        // when collapsed, each through ifDarkLight. Every other contrast style gets white_alpha10
        // whatever the state.
        backgroundColor = when (model.contrastStyle)
        {
            ContrastStyle.LIGHT ->
            {
                if (model.isExpanded)
                    ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
                else
                    ifDarkLight(MNColor.grey_8, MNColor.semantic_placeholder)
            }

            else -> ifDarkLight(MNColor.white_alpha10, MNColor.semantic_placeholder)
        }

        stroke = when (model.contrastStyle)
        {
            ContrastStyle.LIGHT -> Stroke.createDefaultWidth(ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder))
            else -> Stroke.empty()
        }

        val headerColor = when (model.contrastStyle)
        {
            ContrastStyle.LIGHT -> ifDarkLight(R.color.grey_1, R.color.semantic_placeholder)
            else -> ifDarkLight(R.color.white, R.color.semantic_placeholder)
        }

        val summaryColor = when (model.contrastStyle)
        {
            ContrastStyle.LIGHT -> ifDarkLight(R.color.grey_1, R.color.semantic_placeholder)
            else -> ifDarkLight(R.color.white_alpha50, R.color.semantic_placeholder)
        }

        // Must come after the assignments above, because it reads backgroundColor and stroke from
        // these fields.
        applyBackgroundModifiers()

        b.containerHeader.setTextColorRes(headerColor)
        b.containerSummary.setTextColorRes(summaryColor)
    }

    // endregion

    // region Components
    // Redraws the header; the children are shown only while the container is expanded.
    private fun renderAndPopulateExpandedViews()
    {
        reRenderHeader()
        b.expandedContainer.visible(model.isExpanded)
    }

    fun reRenderHeader(): C
    {
        if (model.hasCustomHeaderComponent())
        {
            val containerHeaderCustom = b.containerHeaderCustom
            // Cleared first so that repeated redraws don't add the header view twice; the view is
            // created only once but rendered on every redraw.
            containerHeaderCustom.removeAllViews()

            val customHeaderComponent = model.customHeaderComponent!!
            if (!customHeaderComponent.isLayoutInitialized)
            {
                customHeaderComponent.createView(inflater)
            }
            customHeaderComponent.renderAndPopulate()
            containerHeaderCustom.addView(customHeaderComponent.rootView)
            containerHeaderCustom.visible()
            b.containerHeader.gone()
        } else
        {
            b.containerHeaderCustom.gone()
            b.containerHeader.apply {
                setText(model.headerText)
                visible()
            }
            // Only the standard-header path updates the error marker; with a custom header, the
            // marker keeps its previous visibility.
            b.containerHeaderError.visible(model.hasHeaderError)
        }

        b.containerSummary.toggleVisibilityWithAction(model.hasContentSummary()) {
            text = model.contentSummary
        }

        // The cast is unchecked, so C is expected to be the concrete type of this component.
        return this as C
    }

    // endregion

    // region Actions
    fun toggleExpansion(expanded: Boolean? = null): C
    {
        // A null argument flips the state, so collapsed becomes expanded. True or false sets it
        // directly, and the component re-renders even when the value doesn't change.
        model.isExpanded = expanded ?: !model.isExpanded
        renderAndPopulate()

        return this as C
    }
    // endregion
}
