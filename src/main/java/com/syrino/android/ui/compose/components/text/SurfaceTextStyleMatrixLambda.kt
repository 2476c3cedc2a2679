/*
 * Wraps the strikethrough, shadow and HTML combination column in a white Material surface, giving
 * each sample a fixed background.
 */
package com.syrino.android.ui.compose.components.text

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Suppress("ComposableNaming")
@Composable
internal fun SurfaceTextStyleMatrixLambda() {
    Surface(
        color = Color.White
    ) {
        TextStyleMatrixLambda()
    }
}
