package com.syrino.android.models.constants

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
@IntDef(AspectRatio.SQUARE, AspectRatio.TRADITIONAL, AspectRatio.HD, AspectRatio.ULTRA_WIDE)
annotation class AspectRatio
{
    companion object
    {
        const val SQUARE      = 0
        const val TRADITIONAL = 1
        const val HD          = 2
        const val ULTRA_WIDE  = 3

        /**
         * Converts an AspectRatio.XX value into its width units.
         */
        fun widthUnit(@AspectRatio ratio: Int): Float
        {
            // Unknown ratios return NaN, which then flows through getRatio and getRatioString.
            return when (ratio)
            {
                AspectRatio.SQUARE -> 1f
                AspectRatio.TRADITIONAL -> 4f
                AspectRatio.HD -> 16f
                AspectRatio.ULTRA_WIDE -> 21f
                else -> Float.NaN
            }
        }

        /**
         * Converts an AspectRatio.XX value into its height units.
         */
        fun heightUnit(@AspectRatio ratio: Int): Float
        {
            return when (ratio)
            {
                AspectRatio.SQUARE -> 1f
                AspectRatio.TRADITIONAL -> 3f
                AspectRatio.HD -> 9f
                AspectRatio.ULTRA_WIDE -> 9f
                else -> Float.NaN
            }
        }

        /**
         * Get a string representing the ratio
         */
        fun getRatioString(ratio: Int): String
        {
            // The units are Floats, so HD renders as "16.0:9.0", not "16:9".
            return "${widthUnit(ratio)}:${heightUnit(ratio)}"
        }

        /**
         * Get the decimal ratio float from the idents.
         */
        fun getRatio(ratio: Int): Float
        {
            // This is width over height. HD gives 16/9 ≈ 1.78, SQUARE gives 1.0, and an unknown
            // ratio gives NaN.
            return widthUnit(ratio) / heightUnit(ratio)
        }

        /**
         * Check if the aspect ratio is portrait
         */
        fun isPortrait(aspectRatio: Float): Boolean
        {
            // Takes a decimal ratio such as one from getRatio, not an AspectRatio constant.
            // Exactly 1.0 counts as not portrait, and NaN also gives false.
            return aspectRatio < 1
        }

    }
}
