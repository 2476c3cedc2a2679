/*
 * Defines the string keys for a space's feature tabs, checks whether a string is one of them, and
 * gives each key a default display name. @StringDef with SOURCE retention lets lint flag other
 * strings where the annotation is applied. At runtime the keys are plain Strings.
 */
package com.syrino.android.features.midetec.data

import androidx.annotation.StringDef
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

/**
 * Keys of the features (tabs) an ownable space can have.
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef(
    OwnableSpaceFeature.FEED,
    OwnableSpaceFeature.EVENTS,
    OwnableSpaceFeature.DISCOVERY,
    OwnableSpaceFeature.MEMBER_LIST,
    OwnableSpaceFeature.CHAT,
    OwnableSpaceFeature.HASHTAB,
    OwnableSpaceFeature.COURSE,
    OwnableSpaceFeature.SPACE_PAGE,
    OwnableSpaceFeature.EVENT_PAGE
)
annotation class OwnableSpaceFeature
{
    companion object
    {
        const val FEED        = "feed"
        const val EVENTS      = "events"
        const val DISCOVERY   = "discovery"
        const val MEMBER_LIST = "member_list"
        const val CHAT        = "chat"
        const val HASHTAB     = "hashtab"
        const val COURSE      = "course"
        const val SPACE_PAGE  = "space_page"
        const val EVENT_PAGE  = "event_page"

        // A null or unknown string, such as "Chat" with a capital letter, returns false, because
        // matching is exact.
        fun isValidFeature(feature: String?): Boolean = when (feature)
        {
            FEED, EVENTS, DISCOVERY, MEMBER_LIST, CHAT, HASHTAB, COURSE, SPACE_PAGE, EVENT_PAGE -> true
            else -> false
        }

        // Only five keys have string resources. FEED, COURSE, SPACE_PAGE, EVENT_PAGE and any
        // unknown key fall through to else, so getDefaultName("space_page") returns the raw text
        // "space_page".
        fun getDefaultName(feature: String): MNString = when (feature)
        {
            EVENTS -> MNString.fromStringRes(R.string.events)
            DISCOVERY -> MNString.fromStringRes(R.string.discovery)
            MEMBER_LIST -> MNString.fromStringRes(R.string.members)
            CHAT -> MNString.fromStringRes(R.string.chat)
            HASHTAB -> MNString.fromStringRes(R.string.hashtab)
            else -> MNString.fromString(feature)
        }
    }
}
