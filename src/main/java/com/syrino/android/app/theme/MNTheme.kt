/*
 * Gives composables one entry point to theme values, each read from its composition local, so it
 * reflects the nearest provider or that local's default.
 */
package com.syrino.android.app.theme

import androidx.compose.runtime.Composable

object MNTheme {

    val colors: MNColors
        @Composable
        get() = localMNColors.current

    val newTypography: NewMNTypography
        @Composable
        get() = localNewMNTypography.current

    val shapes: MNShapes
        @Composable
        get() = localMNShapes.current

    val elevation: MNElevation
        @Composable
        get() = localMNElevation.current

    val typography: MNTypography
        @Composable
        get() = localMNTypography.current
}
