package com.syrino.android.features.course.data

import com.syrino.android.app.events.Event

/**
 * An internal announcement of the TOC Progress reset event.
 *
 * @property spaceId The id of the space progress was reset in
 */
data class TocProgressResetEvent(val spaceId: Long) : Event
