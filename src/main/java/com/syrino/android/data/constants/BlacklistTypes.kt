/*
 * String values for the reasons a user can blacklist content, restricted through a source-retained
 * StringDef.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringDef

@StringDef(
    BlacklistTypes.OFFENSIVE,
    BlacklistTypes.OTHER,
    BlacklistTypes.SPAM,
    BlacklistTypes.MUTE,
    BlacklistTypes.NOT_INTERESTING
)
@Retention(AnnotationRetention.SOURCE)
annotation class BlacklistTypes {
    companion object {
        const val OFFENSIVE = "offensive"
        const val OTHER = "other"
        const val SPAM = "spam"
        /**
         * MUTE carries the value "unfollow", not "mute", so code matching on raw strings must use
         * the constant.
         */
        const val MUTE = "unfollow"
        const val NOT_INTERESTING = "not_interesting"
    }
}
