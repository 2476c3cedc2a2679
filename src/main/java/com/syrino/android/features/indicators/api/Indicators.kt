/*
 * Holds a space's indicator state in one immutable value, from which new-feed and live-event flags
 * are derived.
 */
package com.syrino.android.features.indicators.api

import com.syrino.android.data.models.Event
import com.syrino.android.extensions.contentNotEquals

data class Indicators(
    val spaceId: Long,
    val lastSeenFeedIds: List<String> = listOf(),
    val topFeedIds: List<String> = listOf(),
    val upcomingEvent: Event = Event.EMPTY,
    val hasNewEvents: Boolean = false,
    val hasNewCoursework: Boolean = false,
    val unreadMessageCount: Int = 0,
    val hasOnlineLiveSpace: Boolean = false
) {
    /**
     * Computed once at construction from the two feed-id lists.
     */
    val hasNewFeedItems = topFeedIds.contentNotEquals(lastSeenFeedIds)
    /**
     * Recomputed on each read; false whenever upcomingEvent is empty.
     */
    val hasLiveEvent get() = upcomingEvent.isNotEmpty() && upcomingEvent.isLive
    companion object {
        const val MAX_INDICATOR_COUNT = 99
    }
}
