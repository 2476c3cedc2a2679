package com.syrino.android.features.midetec.api

import com.syrino.android.app.events.Event

/**
 * Sent when new coursework has been added to a space's course.
 */
data class NewCourseworkAvailableEvent(val spaceId: Long) : Event
