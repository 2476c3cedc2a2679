/*
 * A plain Event rather than a live-space family event, pairing a space id with a
 * picture-in-picture flag.
 */
package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

data class LiveSpacePipModeUpdatedEvent(
    val liveSpaceId: Long,
    val isInPictureInPictureMode: Boolean,
) : Event
