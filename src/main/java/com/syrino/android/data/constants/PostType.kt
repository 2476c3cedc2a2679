/*
 * String constants for post kinds, mapped to singular and plural labels as unresolved MNStrings.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringDef
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

@Retention(AnnotationRetention.SOURCE)
@StringDef(
    PostType.ARTICLE,
    PostType.POLL,
    PostType.TIP,
    PostType.SPACE_PAGE,
    PostType.EVENT,
    PostType.EVENT_PAGE,
    PostType.QUIZ,
    PostType.INTRODUCTION
)
annotation class PostType
{
    companion object
    {
        const val ARTICLE      = "article"
        const val POLL         = "poll"
        const val TIP          = "tip"
        const val SPACE_PAGE   = "space_page"
        const val EVENT        = "event"
        const val EVENT_PAGE   = "event_page"
        const val QUIZ         = "quiz"
        const val INTRODUCTION = "introduction"

        // Several types share a label. ARTICLE, SPACE_PAGE and QUIZ all read as article, and EVENT
        // and EVENT_PAGE both read as event. INTRODUCTION has no branch, so it falls through to
        // the generic post label, as any unknown type does.
        fun getDisplayString(@PostType type: String): MNString = when (type)
        {
            ARTICLE, SPACE_PAGE, QUIZ -> MNString.fromStringRes(R.string.article)
            POLL -> MNString.fromStringRes(R.string.poll)
            EVENT, EVENT_PAGE -> MNString.fromStringRes(R.string.event)
            TIP -> MNString.fromStringRes(R.string.quick_post)
            else -> MNString.fromStringRes(R.string.post)
        }

        // Plural labels grouped the same way as getDisplayString, with INTRODUCTION and unknown
        // types getting the generic posts label.
        fun getPluralDisplayString(@PostType type: String): MNString = when (type)
        {
            ARTICLE, SPACE_PAGE, QUIZ -> MNString.fromStringRes(R.string.articles)
            POLL -> MNString.fromStringRes(R.string.polls)
            EVENT, EVENT_PAGE -> MNString.fromStringRes(R.string.events)
            TIP -> MNString.fromStringRes(R.string.quick_posts)
            else -> MNString.fromStringRes(R.string.posts)
        }
    }
}
