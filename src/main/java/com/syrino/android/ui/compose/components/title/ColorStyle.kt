/*
 * Lists the four palette choices that TitleComponent turns into colors.
 */
package com.syrino.android.ui.compose.components.title

enum class ColorStyle {
    LIGHT,
    DARK,
    TRANSPARENT,
    SEMANTIC
}
