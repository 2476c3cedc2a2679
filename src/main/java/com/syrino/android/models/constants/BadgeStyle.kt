/*
 * Source-retained IntDef for two badge styles, FILLED 100 and BORDER 200; lint alone checks
 * annotated uses.
 */
package com.syrino.android.models.constants

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
@IntDef(BadgeStyle.FILLED, BadgeStyle.BORDER)
annotation class BadgeStyle
{
    companion object
    {

        const val FILLED = 100

        const val BORDER = 200
    }
}
