/*
 * Source-retained string constants for how visible a space is, with a mapping from each constant
 * to a localized label for display.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringDef
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

@Retention(AnnotationRetention.SOURCE)
@StringDef(SpacePrivacy.PUBLIC, SpacePrivacy.PRIVATE, SpacePrivacy.SECRET, SpacePrivacy.PAID)
annotation class SpacePrivacy
{
    companion object
    {
        const val PUBLIC  = "public"
        const val PRIVATE = "private"
        const val SECRET  = "secret"
        const val PAID    = "paid"

        // Matching is exact and case-sensitive, so any string other than the four constants, such
        // as "Public", yields MNString.EMPTY.
        fun toUserFacingString(@SpacePrivacy privacy: String): MNString = when (privacy)
        {
            PUBLIC -> MNString.fromStringRes(R.string.privacy_public)
            PRIVATE -> MNString.fromStringRes(R.string.privacy_private)
            SECRET -> MNString.fromStringRes(R.string.privacy_secret)
            PAID -> MNString.fromStringRes(R.string.privacy_paid)
            else -> MNString.EMPTY
        }
    }
}
