@file:JvmName("MNThemeKt")

package com.syrino.android.app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/**
 * Provides the app's colours, typography, shapes and elevations to [content], read back through
 * [MNTheme].
 */
@Composable
fun MNTheme(content: @Composable () -> Unit) {
    CompositionLocalProvider(
        localMNColors provides getMNColors(),
        localMNTypography provides MNTypography(),
        localNewMNTypography provides NewMNTypography(),
        localMNShapes provides getMNShapes(),
        localMNElevation provides getMNElevation(),
        content = content,
    )
}
