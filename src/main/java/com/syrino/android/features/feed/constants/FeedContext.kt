package com.syrino.android.features.feed.constants

import androidx.annotation.IntDef

import com.syrino.android.extensions.isEqualAny

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@IntDef(FeedContext.NONE, FeedContext.MAIN, FeedContext.CONTEXTUAL, FeedContext.MEMBER, FeedContext.PINNED,
        FeedContext.SAVED, FeedContext.DETAIL)
@Retention(AnnotationRetention.SOURCE)
annotation class FeedContext
{
    // The values are sparse (3 and 6 to 9 are unused), so they must not be treated as indices or
    // ranges.
    companion object
    {
        /**
         * Represents: Initial or Empty state
         */
        const val NONE = -1

        /**
         * Represents: Home Feed from Main Nav
         */
        const val MAIN = 0

        /**
         * Represents: Space/Group Feed from Member Drawer/ View Group Tab
         */
        const val CONTEXTUAL = 1

        /**
         * Represents: Member Posts Feed
         */
        const val MEMBER = 2

        /**
         * Represents: Space/Group Pinned Feed from Pins and Files Screen
         */
        const val PINNED = 4

        /**
         * Represents: Saved Posts Feed
         */
        const val SAVED = 5

        /**
         * Represents: Detailed view that only shows one post at a time
         */
        const val DETAIL = 10

        // NONE is deliberately excluded, so the initial or empty state never counts as a valid
        // context.
        fun isValidContext(@FeedContext context: Int): Boolean =
                context.isEqualAny(MAIN, CONTEXTUAL, MEMBER, PINNED, SAVED, DETAIL)

        fun isDetailMode(@FeedContext feedContext: Int): Boolean =
                feedContext == DETAIL
    }
}
