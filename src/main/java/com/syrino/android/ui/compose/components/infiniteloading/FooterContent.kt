/*
 * Draws a white "Footer" label as one lazy list row; the LazyItemScope receiver means it is called
 * only inside item blocks.
 */
package com.syrino.android.ui.compose.components.infiniteloading

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun LazyItemScope.FooterContent() {
    Text(text = "Footer", modifier = Modifier, color = Color.White)
}
