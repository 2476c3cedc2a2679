/*
 * String keys that name the kinds of components a feed card can hold, such as the action bar,
 * story, tags and progress.
 */
package com.syrino.android.features.feed.components

class CardComponentType {

    companion object {
        const val ATTRIBUTION_TITLE = "attribution_title"
        const val LOCATION_AND_DATE_TEXT = "location_and_date"
        const val STORY = "story"
        const val CHEER_BAR = "cheer_bar"
        const val MEDIA_COMPOSITE = "media_composite"
        const val TAGS = "tags"
        const val PROGRESS = "progress"
        const val ACTION_BAR = "action_bar"
    }
}
