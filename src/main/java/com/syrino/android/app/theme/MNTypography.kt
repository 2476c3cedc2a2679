/*
 * Defines the text styles that MNTheme provides through composition locals. One font family is
 * built from every FontWeights entry, and five styles share it at sizes from 24 down to 12 sp.
 */
package com.syrino.android.app.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.syrino.android.data.constants.FontWeights

/**
 * The bundled Mulish family, one font per weight.
 */
val defaultFontFamily: FontFamily = FontFamily(FontWeights.values().map { Font(it.fontResId, it.fontWeight) })

/**
 * Compose counterparts of the TextStyle1 to TextStyle5 view styles, largest first.
 */
data class MNTypography(
    val textStyle1: TextStyle = TextStyle(fontSize = 24.sp, fontFamily = defaultFontFamily),
    val textStyle2: TextStyle = TextStyle(fontSize = 20.sp, fontFamily = defaultFontFamily),
    val textStyle3: TextStyle = TextStyle(fontSize = 16.sp, fontFamily = defaultFontFamily),
    val textStyle4: TextStyle = TextStyle(fontSize = 14.sp, fontFamily = defaultFontFamily),
    val textStyle5: TextStyle = TextStyle(fontSize = 12.sp, fontFamily = defaultFontFamily),
)

/**
 * If no MNTheme encloses a read, the reader gets a default MNTypography(). A static local does not
 * track individual reads, so providing a new value recomposes the whole subtree.
 */
internal val localMNTypography = staticCompositionLocalOf { MNTypography() }

/**
 * Same default-on-missing-provider rule for the newer typography set.
 */
internal val localNewMNTypography = staticCompositionLocalOf { NewMNTypography() }
