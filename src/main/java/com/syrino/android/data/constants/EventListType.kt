/*
 * String constants for the event list tabs, with the string resources for each tab's title and its
 * empty-list message.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringDef
import androidx.annotation.StringRes
import com.syrino.android.R

@Retention(AnnotationRetention.SOURCE)
@StringDef(EventListType.UPCOMING, EventListType.NEARBY, EventListType.PAST, EventListType.YOURS)
annotation class EventListType
{
    companion object
    {
        // Each constant reuses the TabType value, so an event list type and the matching tab type
        // are the same string and compare equal.
        const val UPCOMING = TabType.UPCOMING
        const val NEARBY   = TabType.NEARBY
        const val PAST     = TabType.PAST
        const val YOURS    = TabType.YOURS

        // Returns a resource id, not text. UPCOMING and any unmatched value both get the upcoming
        // title.
        @StringRes
        fun getDisplayString(@EventListType type: String): Int = when (type)
        {
            NEARBY -> R.string.events_tab_nearby
            PAST -> R.string.events_tab_past
            YOURS -> R.string.events_tab_yours
            else -> R.string.events_tab_upcoming
        }

        // Unmatched values also fall back to the upcoming empty message, so a bad type still shows
        // some text.
        @StringRes
        fun getEmptyResultDisplayString(@EventListType type: String): Int = when (type)
        {
            NEARBY -> R.string.events_empty_nearby
            PAST -> R.string.events_empty_past
            YOURS -> R.string.events_empty_yours
            else -> R.string.events_empty_upcoming
        }
    }
}
