/*
 * Source-retained string constants for the kinds of item a tag can point to, with a validity check
 * that tolerates null.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@StringDef(TagType.NETWORK, TagType.FLEX_SPACE, TagType.SEGMENT, TagType.POLL, TagType.QUESTION)
annotation class TagType
{
    companion object
    {
        const val NETWORK    = "Network"
        const val FLEX_SPACE = "FlexSpace"
        const val SEGMENT    = "Segment"
        const val POLL       = "Poll"
        const val QUESTION   = "Question"

        // Null, or any string outside the five constants under a case-sensitive comparison,
        // returns false.
        fun isValidTagType(type: String?): Boolean = when (type)
        {
            NETWORK, FLEX_SPACE, SEGMENT, POLL, QUESTION -> true
            else -> false
        }
    }
}
