package com.syrino.android.ui.components.containers.phasedcontainer.constants

/**
 * Governs how the current phase moves through the sequence; INFINITE_LOOP wraps around where FIXED
 * stops.
 */
enum class PhasedContainerNavigationStrategy {
    /**
     * The current phase of the PhasedContainer component can only be at a fixed position in the sequence of phases.
     */
    FIXED,
    /**
     * Same as [FIXED] but the phases move in a loop.
     */
    INFINITE_LOOP
}
