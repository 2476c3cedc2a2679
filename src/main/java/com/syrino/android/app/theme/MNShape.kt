/*
 * Declares a static composition local defaulting to MNShapes(), and a composable returning a new
 * default MNShapes.
 */
package com.syrino.android.app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf

internal val localMNShapes = staticCompositionLocalOf { MNShapes() }

@Composable
fun getMNShapes(): MNShapes {
    return MNShapes()
}
