package com.syrino.android.features.midetec.api

import com.syrino.android.app.events.Event

/**
 * Sent when a space or event page that takes comments is shown (true) or left (false).
 */
data class FlexSpaceCommentedPageVisibilityChangedEvent(val isVisible: Boolean) : Event
