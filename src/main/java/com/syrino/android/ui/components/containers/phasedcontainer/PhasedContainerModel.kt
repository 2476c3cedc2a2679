package com.syrino.android.ui.components.containers.phasedcontainer

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.containers.phasedcontainer.constants.PhasedContainerErrorCodes
import com.syrino.android.ui.components.containers.phasedcontainer.constants.PhasedContainerNavigationStrategy
import com.syrino.android.ui.components.recycler.ComponentBinderGroup
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * This model is the DTO for the PhasedContainerComponent.
 */
class PhasedContainerModel : BaseComponentModel<PhasedContainerModel>() {
    companion object {
        // Where the currentItemIndex / currentComponent record starts
        const val FIRST_VALUE_INDEX = 0
    }

    // These callbacks will fire right before and right after switching phases. If one needs to
    // pair phases then this is how that can be done.
    var preSwitchHandler: MNConsumer<PhasedContainerModel>? = null
    var postSwitchHandler: MNConsumer<PhasedContainerModel>? = null
    var onErrorHandler: MNConsumer<Throwable>? = null

    // If this is set to true, and the component is busy, show spinner and keep current view in background.
    // If this is set to false, and the component is busy, show spinner and remove current view from user view
    var keepInBackgroundIfBusy = false
    /**
     * Not reset by setPhases or clear, so after shrinking the list it can point past the end until
     * switchToPhase or navigation moves it.
     */
    private var currentPhaseIndex = FIRST_VALUE_INDEX

    private val binderGroup = ComponentBinderGroup<Any>()

    var navigationStrategy = PhasedContainerNavigationStrategy.FIXED

    /**
     * Removes the item at the specified index.
     *
     * @param index the index of the element to remove.
     */
    fun removePhase(index: Int) {
        // Any in-range index other than the current one is removed; removing an earlier phase
        // moves currentPhaseIndex down so it keeps pointing at the same phase.
        if (index == currentPhaseIndex) {
            // Each Throwable here is only constructed, never thrown or passed to onErrorHandler,
            // so bad input is silently ignored.
            Throwable(PhasedContainerErrorCodes.CAN_NOT_REMOVE_CURRENT_PHASE.errorMessage)
        } else if (index < binderGroup.count && index >= FIRST_VALUE_INDEX) {
            binderGroup.unregister(index)
            if (index < currentPhaseIndex) currentPhaseIndex--
        } else {
            Throwable(PhasedContainerErrorCodes.NO_PHASE_FOUND.errorMessage)
        }
    }

    /**
     * Adds the item to the current phases.
     */
    fun addPhase(component: PhasedComponentBinder) {
        binderGroup.register(component)
    }

    /**
     * Returns true if `currentPhaseIndex` is less than the number of phases and greater than or
     * equal to `FIRST_VALUE_INDEX`.
     */
    fun hasCurrentPhase() =
        currentPhaseIndex < binderGroup.count && currentPhaseIndex >= FIRST_VALUE_INDEX

    /**
     * Replaces the existing phases with the list provided.
     */
    fun setPhases(phases: List<PhasedComponentBinder>) {
        // Clearing first means duplicates from a previous list never remain, and an empty list
        // leaves no current phase.
        binderGroup.clear()
        phases.forEach { binderGroup.register(it) }
    }

    /**
     * Sets the current phase index, thus setting that as the phase that will be displayed. If the index
     * provided is less than 0 or greater than or equal to the number of phases then this will do
     * nothing.
     */
    fun switchToPhase(index: Int) {
        if (index < binderGroup.count && index >= FIRST_VALUE_INDEX) {
            currentPhaseIndex = index
            // Marking dirty makes the component repopulate and show the new phase.
            markDirty()
        } else {
            Throwable(PhasedContainerErrorCodes.NO_PHASE_FOUND.errorMessage)
        }
    }

    /**
     * Returns the phase at the current index. If the index is out of bounds then
     * `null` will be returned.
     */
    val currentPhase: PhasedComponentBinder?
        get() =
            if (hasCurrentPhase()) {
                // The cast holds because phases only ever enter the group through addPhase or
                // setPhases, which take PhasedComponentBinder.
                binderGroup[currentPhaseIndex] as PhasedComponentBinder
            } else {
                Throwable(PhasedContainerErrorCodes.NO_CURRENT_PHASE.errorMessage)
                null
            }

    /**
     * Removes all phases.
     */
    fun clear() {
        binderGroup.clear()
    }

    /**
     * Does the following:
     *  1. If the index of current component is greater than 0 then move back one phase.
     *  2. If the current component's index is the equal to 0 then process the `navigationStrategy`.
     *  3. If the current navigation path is in `INFINITE_LOOP` then switch to the last phase.
     *  4. If the current navigation path is `FIXED` then do nothing.
     */
    fun goBack() {
        // Any other strategy leaves the index unchanged yet still marks dirty, which repopulates
        // the same phase.
        if (currentPhaseIndex <= FIRST_VALUE_INDEX) {
            when (navigationStrategy) {
                PhasedContainerNavigationStrategy.INFINITE_LOOP -> {
                    // With no phases this sets the index to -1, and hasCurrentPhase then reports
                    // false.
                    currentPhaseIndex = binderGroup.count - 1
                }
                PhasedContainerNavigationStrategy.FIXED -> {
                    Throwable(PhasedContainerErrorCodes.NO_PREVIOUS_PHASES.errorMessage)
                }
                else -> {
                    /* do nothing */
                }
            }
        } else {
            currentPhaseIndex--
        }

        // Runs on every branch, unlike goForward, which marks dirty only when the index changes.
        markDirty()
    }

    /**
     * Does the following:
     *  1. If the current component is not the last phase then move forward one phase.
     *  2. If the current component is the last phase then process the `navigationStrategy`.
     *  3. If the current navigation path is in `INFINITE_LOOP` then switch to the first phase.
     *  4. If the current navigation path is `FIXED` then do nothing.
     */
    fun goForward() {
        // With three phases, index 2 is the last; INFINITE_LOOP wraps it to 0, and FIXED keeps it
        // at 2.
        if (currentPhaseIndex >= binderGroup.count - 1) {
            when (navigationStrategy) {
                PhasedContainerNavigationStrategy.INFINITE_LOOP -> {
                    currentPhaseIndex = FIRST_VALUE_INDEX
                    markDirty()
                }
                PhasedContainerNavigationStrategy.FIXED -> {
                    // Do nothing
                    Throwable(PhasedContainerErrorCodes.NO_FORWARD_PHASES.errorMessage)
                }
                else -> {
                    /* do nothing */
                }
            }
        } else {
            currentPhaseIndex++
            markDirty()
        }
    }
}
