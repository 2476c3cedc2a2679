/*
 * Holds a title's divider flag and color style, both optional.
 */
package com.syrino.android.ui.compose.components.title

data class TitleModel(
        val hasDivider: Boolean = false,
        val colorStyle: ColorStyle = ColorStyle.DARK,
)
