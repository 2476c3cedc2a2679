package com.syrino.android.features.midetec.api

import com.syrino.android.app.events.Event

/**
 * Sent when the current user has left a space.
 */
data class UserLeftSpaceEvent(val spaceId: Long) : Event
