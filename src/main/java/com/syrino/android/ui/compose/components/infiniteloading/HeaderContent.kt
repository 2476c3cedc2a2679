/*
 * Draws a white "Header" label as one lazy list row; the LazyItemScope receiver means it is called
 * only inside item blocks.
 */
package com.syrino.android.ui.compose.components.infiniteloading

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun LazyItemScope.HeaderContent() {
    Text(text = "Header", modifier = Modifier, color = Color.White)
}
