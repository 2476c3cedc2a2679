package com.syrino.android.features.midetec.api

import com.syrino.android.app.events.Event

/**
 * Sent when the current user has joined a space.
 */
data class UserJoinedSpaceEvent(val spaceId: Long) : Event
