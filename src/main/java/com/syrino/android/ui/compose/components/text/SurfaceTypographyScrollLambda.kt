/*
 * Puts the scrollable typography list on a white Material surface, so every style sample shares
 * the same white background.
 */
package com.syrino.android.ui.compose.components.text

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Suppress("ComposableNaming")
@Composable
internal fun SurfaceTypographyScrollLambda() {
    Surface(color = Color.White) {
        TypographyScrollLambda()
    }
}
