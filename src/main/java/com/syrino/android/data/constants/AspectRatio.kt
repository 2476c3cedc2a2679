/*
 * Enumerates width-to-height aspect ratios; each entry derives a float ratio and a text label from
 * its two units, and the companion tests whether a given ratio is portrait.
 */
package com.syrino.android.data.constants

enum class AspectRatio(
    val widthUnit: Float,
    val heightUnit: Float
) {
    SQUARE(
        widthUnit = 1f,
        heightUnit = 1f
    ),
    TRADITIONAL(
        widthUnit = 4f,
        heightUnit = 3f
    ),
    HD(
        widthUnit = 16f,
        heightUnit = 9f
    ),
    ULTRA_WIDE(
        widthUnit = 21f,
        heightUnit = 9f
    );

    /**
     * Example: HD gives 16 / 9 ≈ 1.78, while SQUARE gives exactly 1.
     */
    val ratio = widthUnit / heightUnit
    /**
     * Interpolating floats shows decimals, so HD reads "16.0:9.0", not "16:9".
     */
    val ratioString = "$widthUnit:$heightUnit"

    companion object {
        private const val PORTRAIT_MAX_RATIO = 1.0f

        /**
         * The comparison is strict, so a square ratio of exactly 1.0 is not portrait; only ratios
         * below 1 are.
         */
        fun isPortrait(ratio: Float) = ratio < PORTRAIT_MAX_RATIO
    }
}
