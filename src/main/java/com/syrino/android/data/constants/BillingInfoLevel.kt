/*
 * Int constants for how much billing information is present. Lint checks values against them
 * through IntDef.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef

/**
 * SOURCE retention means the annotation is dropped at compile time and only lint sees it.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(BillingInfoLevel.NONE, BillingInfoLevel.PARTIAL, BillingInfoLevel.FULL)
annotation class BillingInfoLevel
{
    companion object
    {
        const val NONE    = 0
        const val PARTIAL = 1
        const val FULL    = 2

        // Any value outside 0 to 2 prints as Unknown with the number, so 7 gives "Unknown (7)".
        fun toDebugString(@BillingInfoLevel level: Int): String = when (level)
        {
            NONE -> "None"
            PARTIAL -> "Partial"
            FULL -> "Full"
            else -> "Unknown ($level)"
        }
    }
}
