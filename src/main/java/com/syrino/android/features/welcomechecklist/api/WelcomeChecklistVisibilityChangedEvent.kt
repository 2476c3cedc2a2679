/*
 * Event carrying one Boolean, isVisible; as a data class, two instances with the same value
 * compare equal.
 */
package com.syrino.android.features.welcomechecklist.api

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.events.Event

@StabilityInferred(parameters = 0)
data class WelcomeChecklistVisibilityChangedEvent(
    val isVisible: Boolean
) : Event
