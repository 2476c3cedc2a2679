/*
 * Source-only IntDef whose constants equal their degree values, so DEG_45 is usable directly as
 * 45.
 */
package com.syrino.android.models.constants

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
@IntDef(Angle.DEG_0, Angle.DEG_45, Angle.DEG_90)
annotation class Angle
{
    companion object
    {
        const val DEG_0 = 0
        const val DEG_45 = 45
        const val DEG_90 = 90
    }
}
