/*
 * Integer codes for dropdown appearance that share the values 0 to 2 with ContrastStyle and add
 * LIVE_BROADCAST.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef

@IntDef(
    DropdownStyle.LIGHT,
    DropdownStyle.DARK,
    DropdownStyle.THEME,
    DropdownStyle.LIVE_BROADCAST
)
@Retention(AnnotationRetention.SOURCE)
annotation class DropdownStyle {
    companion object {
        const val LIGHT = 0
        const val DARK = 1
        const val THEME = 2
        const val LIVE_BROADCAST = 3

        /**
         * Translates each ContrastStyle code case by case instead of passing the int through;
         * unknown codes fall back to LIGHT, and LIVE_BROADCAST is never returned.
         */
        fun fromContrast(@ContrastStyle style: Int): Int {
            return when (style) {
                ContrastStyle.LIGHT -> LIGHT
                ContrastStyle.DARK -> DARK
                ContrastStyle.THEME -> THEME
                else -> LIGHT
            }
        }
    }
}
