/*
 * Singleton Event with no payload, so only its type tells a receiver what happened.
 */
package com.syrino.android.features.welcomechecklist.api

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.events.Event

@StabilityInferred(parameters = 0)
object WelcomeChecklistProgressUpdatedEvent : Event
