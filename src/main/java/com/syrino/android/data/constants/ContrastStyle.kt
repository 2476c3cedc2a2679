/*
 * Integer codes for light, dark or theme-following contrast; DropdownStyle.fromContrast maps these
 * onto its own codes.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef

@IntDef(
    ContrastStyle.LIGHT,
    ContrastStyle.DARK,
    ContrastStyle.THEME
)
@Retention(AnnotationRetention.SOURCE)
annotation class ContrastStyle {
    companion object {
        const val LIGHT = 0
        const val DARK = 1
        const val THEME = 2
    }
}
