package com.syrino.android.app.theme

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Named MN text style tokens.
 *
 * Bold, black and all-caps variants are derived from their base style unless given explicitly.
 */
data class NewMNTypography(
    // Display
    val display: MNTextStyle = MNTextStyle(
        weight = FontWeight.Black,
        fontSize = 26.sp,
        lineHeight = 34.sp
    ),

    // Headers
    val header1: MNTextStyle = MNTextStyle(
        weight = FontWeight.Black,
        fontSize = 24.sp,
        lineHeight = 32.sp
    ),
    val header2: MNTextStyle = MNTextStyle(
        weight = FontWeight.Black,
        fontSize = 22.sp,
        lineHeight = 29.sp
    ),
    val header3: MNTextStyle = MNTextStyle(
        weight = FontWeight.ExtraBold,
        fontSize = 20.sp,
        lineHeight = 26.sp
    ),
    val header3Contrast: MNTextStyle = MNTextStyle(
        weight = FontWeight.Light,
        fontSize = 20.sp,
        lineHeight = 26.sp
    ),
    val header4: MNTextStyle = MNTextStyle(
        weight = FontWeight.ExtraBold,
        fontSize = 18.sp,
        lineHeight = 24.sp
    ),
    val header5: MNTextStyle = MNTextStyle(
        weight = FontWeight.ExtraBold,
        fontSize = 16.sp,
        lineHeight = 21.sp
    ),
    val header5Contrast: MNTextStyle = MNTextStyle(
        weight = FontWeight.Light,
        fontSize = 16.sp,
        lineHeight = 21.sp
    ),

    // Titles
    val titleLarge: MNTextStyle = MNTextStyle(
        weight = FontWeight.Bold,
        fontSize = 18.sp,
        lineHeight = 24.sp
    ),
    val titleMedium: MNTextStyle = MNTextStyle(
        weight = FontWeight.Bold,
        fontSize = 16.sp,
        lineHeight = 21.sp
    ),
    val titleSmall: MNTextStyle = MNTextStyle(
        weight = FontWeight.Bold,
        fontSize = 14.sp,
        lineHeight = 18.sp
    ),

    // Labels
    val labelLarge: MNTextStyle = MNTextStyle(
        weight = FontWeight.Medium,
        fontSize = 16.sp,
        lineHeight = 20.sp
    ),
    val labelLargeBold: MNTextStyle = labelLarge.copy(
        style = labelLarge.style.copy(fontWeight = FontWeight.Bold)
    ),
    val labelLargeBlack: MNTextStyle = labelLarge.copy(
        style = labelLarge.style.copy(fontWeight = FontWeight.Black)
    ),
    val labelMedium: MNTextStyle = MNTextStyle(
        weight = FontWeight.Medium,
        fontSize = 14.sp,
        lineHeight = 16.sp
    ),
    val labelMediumBold: MNTextStyle = labelMedium.copy(
        style = labelMedium.style.copy(fontWeight = FontWeight.Bold)
    ),
    val labelMediumBlack: MNTextStyle = labelMedium.copy(
        style = labelMedium.style.copy(fontWeight = FontWeight.Black)
    ),
    val labelSmall: MNTextStyle = MNTextStyle(
        weight = FontWeight.Medium,
        fontSize = 12.sp,
        lineHeight = 16.sp
    ),
    val labelSmallBold: MNTextStyle = labelSmall.copy(
        style = labelSmall.style.copy(fontWeight = FontWeight.Bold)
    ),
    val labelSmallBlack: MNTextStyle = labelSmall.copy(
        style = labelSmall.style.copy(fontWeight = FontWeight.Black)
    ),

    // Body
    val body: MNTextStyle = MNTextStyle(
        weight = FontWeight.Normal,
        fontSize = 17.sp,
        lineHeight = 25.sp
    ),
    val bodyBold: MNTextStyle = body.copy(
        style = body.style.copy(fontWeight = FontWeight.Bold)
    ),
    val bodyInput: MNTextStyle = body.copy(
        style = body.style.copy(
            fontWeight = FontWeight.Medium,
            lineHeight = 22.sp
        )
    ),
    val bodySmall: MNTextStyle = MNTextStyle(
        weight = FontWeight.Normal,
        fontSize = 15.sp,
        lineHeight = 22.sp
    ),
    val bodySmallBold: MNTextStyle = bodySmall.copy(
        style = bodySmall.style.copy(fontWeight = FontWeight.Bold)
    ),

    // Captions
    val caption: MNTextStyle = MNTextStyle(
        weight = FontWeight.Medium,
        fontSize = 12.sp,
        lineHeight = 15.sp
    ),
    val captionAllCaps: MNTextStyle = caption.copy(
        isAllCaps = true
    )
)
