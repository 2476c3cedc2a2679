/*
 * Manages a growable list of rows, each a HorizontalSplitContainerComponent that holds an item
 * built by itemCreatorFactory on the left and a close button on the right, with an add button
 * after them. The add button is added in onSetupComponents, and new rows are inserted at size() -
 * 1, so the button stays last and getLastIndex() equals the number of rows. addItem, the close
 * handlers and prePopulate check the model's maxSize and refresh the add button's enabled state
 * after each change. iterateOnItems, areAllItemsIdle and waitForIdle walk the rows to reach each
 * item and its busy state.
 */
package com.syrino.android.ui.components

import com.google.android.material.shape.ShapeAppearanceModel
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.constants.ColumnWidth
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.constants.VerticalAlignmentStyle
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.toColorStateList
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent
import com.syrino.android.ui.views.IconView
import kotlin.math.abs

/**
 * itemCreatorFactory is run once for each new row.
 */
class ListCreatorContainerComponent<T : BaseComponent<*, *>>(
        model: ListCreatorContainerModel,
        private val itemCreatorFactory: MNResult<T>
) : BaseCompositeComponent<ListCreatorContainerComponent<T>, ListCreatorContainerModel>(model)
{
    internal val addButton = LegacyButtonComponent(LegacyButtonModel())

    /**
     * Returns true for an empty list; once a busy item is found, the flag stays false for the rest
     * of the walk.
     */
    fun areAllItemsIdle(): Boolean
    {
        var allItemIdle = true

        iterateOnItems { itemComponent ->
            if (allItemIdle && itemComponent.model.isBusy)
                allItemIdle = false
        }
        return allItemIdle
    }

    /**
     * prePopulate passes true and the add button passes false, so only additions made through the
     * button call signalComponentAdded.
     */
    fun addItem(suppressSignal: Boolean)
    {
        // Example: with maxSize 3 and three rows plus the add button, size() is 4 and
        // getLastIndex() is 3, so the call returns without adding.
        if (model.hasMaxSize()
                && getLastIndex() >= model.maxSize
        )
            return

        val container = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
        container.setVerticalAlignment(VerticalAlignmentStyle.TOP)
        container.model.setColumnWidth(ColumnWidth.FILL_LEFT)

        val item = itemCreatorFactory.run()
        if (!suppressSignal)
            model.signalComponentAdded(item)
        container.setLeftComponent(item)

        // Captured because inside the ViewComponent apply block below, model refers to the close
        // button's own model and not to this list's.
        val listModel = model
        val closeImageView = IconView(rootView.context)
        val closeButton = ViewComponent(closeImageView).apply {
            withLeftMarginRes(R.dimen.pixel_8dp)
            // Evaluated before this row is inserted, so getLastIndex() is the count of earlier
            // rows. With minSize 2, the first two rows get no close button and the third gets one.
            // The value is not re-evaluated when rows are removed later.
            model.toggleGone(listModel.hasMinSize() && getLastIndex() < listModel.minSize)
            wrappedView.apply {
                setIconSize(IconSize.SIZE_16)
                setImageResource(R.drawable.close_16)
                setShapeAppearanceModel(ShapeAppearanceModel.builder()
                        .setAllCornerSizes(resolveDimen(R.dimen.pixel_4dp).toFloat())
                        .build())
                // Style 1 gives a filled button with no stroke; any other value gives an outlined
                // button with a transparent fill.
                if (listModel.style == 1)
                {
                    strokeColor = null
                    strokeWidth = 0f
                    setBackgroundColor(ifDarkLight(MNColor.white_alpha15, MNColor.semantic_placeholder))
                    ColorPainter.paint(this, ifDarkLight(R.color.white, R.color.semantic_placeholder))
                }
                else
                {
                    strokeColor = resolveColor(ifDarkLight(R.color.grey_5, R.color.semantic_placeholder))
                            .toColorStateList()
                    strokeWidth = resolveDimen(R.dimen.pixel_2dp).toFloat()
                    setBackgroundColor(MNColor.black_alpha0)
                    ColorPainter.paint(this, ifDarkLight(R.color.grey_4, R.color.semantic_placeholder))
                }
                // Negative padding offsets the content padding below
                val closeButtonCorrectionPadding =
                        strokeWidth.toInt() / 2 - resolveDimen(R.dimen.pixel_14dp)
                // With style 1 the stroke width is 0, so the padding is exactly minus the 14dp
                // content padding; with other styles, half the stroke width is kept back.
                setPadding(closeButtonCorrectionPadding, closeButtonCorrectionPadding, closeButtonCorrectionPadding, closeButtonCorrectionPadding)
                setContentPadding(resolveDimen(R.dimen.pixel_14dp),
                        resolveDimen(R.dimen.pixel_14dp),
                        resolveDimen(R.dimen.pixel_14dp),
                        resolveDimen(R.dimen.pixel_14dp))
                // setBackgroundResource replaces the color background set above, so the drawable
                // is tinted again straight after.
                if (listModel.style == 1)
                {
                    setBackgroundResource(R.drawable.rounded_rectangle_4dp_fill)
                    ColorPainter.paintBackground(this, ifDarkLight(R.color.white_alpha15, R.color.semantic_placeholder))
                }
                setImageResource(R.drawable.close_16)
            }
            // Signals the removal before the row leaves the list, then recomputes from the new row
            // count whether another row fits under maxSize.
            model.setOnClickHandler {
                listModel.signalComponentRemoved(item)
                removeComponent(container)
                addButton.model.markEnabled(!listModel.hasMaxSize() || getLastIndex() < listModel.maxSize)
            }
        }

        container.setRightComponent(closeButton)
        // Inserted just before the add button, which is the last child.
        addComponent(container, size() - 1)

        // Example: with maxSize 3, adding the third row makes getLastIndex() 3, which disables the
        // button.
        addButton.model.markEnabled(!model.hasMaxSize() || getLastIndex() < model.maxSize)
    }

    public override fun onPopulateView()
    {
        // Runs at populate time, so the button title follows model.newButtonResId as it is at that
        // moment.
        addButton.model.setTitle(model.newButtonResId)
    }

    override fun onRenderLayout()
    {
    }

    /**
     * Adds the button before any row exists, which is why size() - 1 is its index later on.
     */
    public override fun onSetupComponents()
    {
        addButton.apply {
            setStyle(ButtonStyle.FILL_NETWORK)
            model.setOnClickHandler {
                addItem(false)
            }
            addComponent(this)
        }
    }

    /**
     * Example: with two rows, count 5 and maxSize 4, size becomes 4 and delta 2, so two rows are
     * added with their signals suppressed. Going from five rows to 3 removes the first two rows at
     * index 0 and does not call signalComponentRemoved.
     */
    fun prePopulate(count: Int, callback: MNBiConsumer<Int, T>)
    {
        var size = count

        if (model.hasMaxSize())
        {
            size = minOf(size, model.maxSize)
        }

        val delta = abs(size - getLastIndex())
        if (getLastIndex() < size)
        {
            for (i in 0 until delta)
            {
                addItem(true)
            }
        }
        else if (getLastIndex() > size)
        {
            for (i in 0 until delta)
            {
                removeComponent(0)
            }
            // Needed only on this branch, because addItem already updates the button when it adds
            // a row.
            addButton.model.markEnabled(!model.hasMaxSize() || getLastIndex() < model.maxSize)
        }
        // Runs for every row afterwards, including rows that already existed.
        iterateOnItemsIndexed(callback::accept)
    }


    /**
     * Children that are not a HorizontalSplitContainerComponent, such as the add button, are
     * skipped.
     */
    fun iterateOnItems(action: MNConsumer<T>)
    {
        val toolboxComponents = components
        for (component in toolboxComponents)
        {
            if (component is HorizontalSplitContainerComponent)
            {
                // Unchecked because T is erased; the cast relies on addItem being the only code
                // that creates rows.
                @Suppress("UNCHECKED_CAST")
                val item = component.leftComponent as T

                action.accept(item)
            }
        }
    }

    fun iterateOnItemsIndexed(action: MNBiConsumer<Int, T>)
    {
        var index = 0
        for (baseComponent in components)
        {
            val component = baseComponent as BaseComponent<*, *>
            if (component is HorizontalSplitContainerComponent)
            {
                @Suppress("UNCHECKED_CAST")
                val item = component.leftComponent as T

                action.accept(index, item)
            }
            // The index counts every child, not only rows; because the add button is last, the
            // rows still get 0 to n - 1.
            index++
        }
    }

    fun getLastIndex(): Int = size() - 1

    /**
     * Each row becomes one executor task that finishes at once if its item is idle, or later when
     * its busy handler reports false.
     */
    fun waitForIdle(onIdle: MNAction)
    {
        val parallelExecutor = ParallelExecutor()
        iterateOnItems { item ->
            parallelExecutor.addTask(ParallelExecutor.ParallelTask("Waiting for item to be idle", false, MNBiConsumer { onDone, _ ->
                if (!item.model.isBusy) onDone.run()
                else item.model.addOnBusyHandler(MNConsumer { busy -> if (!busy) onDone.run() })
            }))
        }
        // With no rows there are no tasks, so onIdle runs directly; otherwise both callbacks
        // passed to execute lead to onIdle.
        if (parallelExecutor.tasks.isNotEmpty())
            parallelExecutor.execute(onIdle, { onIdle.run() })
        else
            onIdle.run()
    }

    companion object
    {
        const val FIRST_INDEX = 0
    }
}
