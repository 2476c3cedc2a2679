/*
 * Source-retained IntDef of four link kinds numbered 0 to 3; lint flags other Int values passed
 * where @AboutLinkType is declared, but nothing checks at runtime.
 */
package com.syrino.android.models.constants

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
@IntDef(AboutLinkType.INFO, AboutLinkType.MEMBER_COUNT, AboutLinkType.WEBSITE_URL, AboutLinkType.LOCATION)
annotation class AboutLinkType
{
    companion object
    {
        const val INFO         = 0
        const val MEMBER_COUNT = 1
        const val WEBSITE_URL  = 2
        const val LOCATION     = 3
    }
}
