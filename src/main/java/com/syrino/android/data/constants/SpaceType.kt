/*
 * Source-retained string constants for the kinds of space, with a conversion to the matching
 * TagType value and a check for which kinds count as ownable.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@StringDef(SpaceType.NETWORK, SpaceType.FLEX_SPACE, SpaceType.SEGMENT)
annotation class SpaceType
{
    companion object
    {
        const val NETWORK    = "Network"
        const val FLEX_SPACE = "FlexSpace"
        const val SEGMENT    = "Segment"

        /**
         * Space types and tag types share their names; anything else has no tag type.
         */
        @TagType
        fun toTagType(@SpaceType type: String): String = when (type)
        {
            NETWORK -> TagType.NETWORK
            FLEX_SPACE -> TagType.FLEX_SPACE
            SEGMENT -> TagType.SEGMENT
            else -> ""
        }

        // Accepts null and returns false for it; SEGMENT is not ownable even though it is a valid
        // space type.
        fun isOwnableType(type: String?): Boolean = type == NETWORK || type == FLEX_SPACE
    }
}
