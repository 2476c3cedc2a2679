/*
 * Supplies elevation through a static composition local whose default sets every level to
 * Dp.Unspecified. getMNElevation returns the concrete scale to provide in its place: 0, 1, 2, 3
 * and 6 dp.
 */
@file:JvmName("MNElevationKt")

package com.syrino.android.app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val localMNElevation = staticCompositionLocalOf {
    MNElevation(
        none = Dp.Unspecified,
        low = Dp.Unspecified,
        medium = Dp.Unspecified,
        high = Dp.Unspecified,
        veryHigh = Dp.Unspecified,
    )
}

@Composable
fun getMNElevation(): MNElevation {
    return MNElevation(
        none = 0.dp,
        low = 1.dp,
        medium = 2.dp,
        high = 3.dp,
        veryHigh = 6.dp,
    )
}
