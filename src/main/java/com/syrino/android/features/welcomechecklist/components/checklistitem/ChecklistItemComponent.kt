/*
 * Binds a checklist row's checkbox to its model. A debounced tap flips the item's progress unless
 * the whole checklist is already complete. The checked state picks both the icon and its tint by
 * index, and a spinner replaces the icon while an update is shown as running. While the view is
 * attached, a property callback on the item marks the model dirty on the UI thread. It is
 * registered in onComponentViewAttached and removed in onComponentViewDetached. Subclasses supply
 * the binding and keep the base behaviour through the @CallSuper layout and populate hooks.
 */
package com.syrino.android.features.welcomechecklist.components.checklistitem

import android.view.View
import androidx.annotation.CallSuper
import androidx.databinding.Observable
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.databinding.ComponentChecklistItemBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * The self-referencing type parameters let BaseComponent hand the concrete component and model
 * types back to subclasses.
 */
abstract class ChecklistItemComponent<C : ChecklistItemComponent<C, M>, M : ChecklistItemModel<M>>(model: M) : BaseComponent<C, M>(model)
{
    companion object {
        /**
         * Delay, in milliseconds, between checkItem being called and the simulated checkbox tap.
         */
        private const val DEFAULT_DELAY_MS = 2000L
    }

    /**
     * A debounced checkbox tap: flips the item's progress unless the whole checklist is complete,
     * and releases the lock however the update ends.
     */
    class ClickAction(private val component: ChecklistItemComponent<*, *>) : (MNAction) -> Unit {
        override fun invoke(unlock: MNAction) {
            if (!Network.current().welcomeChecklist.isComplete) {
                val model = component.model
                model.item.updateProgress(component, !model.checked, { unlock.run() }, { unlock.run() })
            }
        }
    }

    /**
     * The handler posts to the UI thread before touching the model, so the dirty mark happens
     * there whichever thread sends the change.
     */
    private val observer = object : Observable.OnPropertyChangedCallback()
    {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int)
        {
            AppUtil.runOnUiThread {
                // Only property id 1 marks the model dirty; every other id is ignored.
                if (propertyId.isEqualAny(1)) {
                    model.markDirty()
                }
            }
        }
    }

    /**
     * Indexed by checked state: 0 gives the model's unselected color and 1 the theme's link color.
     * Both are read once, when the component is built.
     */
    private val checkboxColors: List<MNColor> =
        listOf(model.checkBoxUnselectedColor, Network.current().theme.linkColor)

    /**
     * Uses the same index as checkboxColors, so the icon and its tint always change together.
     */
    private val checkboxIcons =
        intArrayOf(R.drawable.checkbox_unselected_24, R.drawable.checkbox_fill_selected_24)

    abstract val checklistBinding: ComponentChecklistItemBinding

    @CallSuper
    override fun onInitializeLayout(view: View)
    {
        // The debouncer has a 100 ms window. The update passes unlock as both its success and
        // failure callback, so the lock is released however the update ends.
        val debouncer = MNDebouncer(100L)
        checklistBinding.checkboxIcon.setOnClickListener {
            debouncer.lockableAction { unlock ->
                if (!Network.current().welcomeChecklist.isComplete) {
                    // Release the debouncer lock whether the update succeeds or fails
                    model.item.updateProgress(this, !model.checked, { unlock.run() }, { unlock.run() })
                }
            }.run()
        }
    }

    @CallSuper
    override fun onPopulateView()
    {
        checklistBinding.checkboxLayout.visible(model.shouldShowCheckbox)
        checklistBinding.spinner.setColor(model.spinnerColor)
        checklistBinding.checkboxIcon.toggleVisibilityWithAction(model.shouldShowCheckbox) {
            // For example, a checked item gives index 1: checkbox_fill_selected_24 tinted with the
            // theme link color.
            val index = if (model.checked) 1 else 0

            setImageResource(checkboxIcons[index])
            ColorPainter.paintColor(this, checkboxColors[index].get(this))
        }
    }

    override fun onShowSpinner(shouldShow: Boolean)
    {
        super.onShowSpinner(shouldShow)

        // Icon and spinner are set to opposite visibility, so exactly one of them is visible.
        checklistBinding.checkboxIcon.visible(!shouldShow)
        checklistBinding.spinner.visible(shouldShow)
    }

    override fun onComponentViewAttached()
    {
        super.onComponentViewAttached()
        model.item.addOnPropertyChangedCallback(observer)
    }

    override fun onComponentViewDetached()
    {
        // Undoes the registration made on attach, so the item stops notifying this component once
        // its view is gone.
        model.item.removeOnPropertyChangedCallback(observer)
        super.onComponentViewDetached()
    }

    fun checkItem()
    {
        // Does nothing if the checkbox is hidden or already checked. Otherwise, after 2000 ms it
        // clicks the icon, which runs the same debounced listener as a user tap.
        if (model.shouldShowCheckbox && !model.checked) {
            AppUtil.runAfterDelay(DEFAULT_DELAY_MS) { checklistBinding.checkboxIcon.performClick() }
        }
    }
}
