/*
 * Draws one lazy list row's white label, called only inside item blocks because of the
 * LazyItemScope receiver.
 */
package com.syrino.android.ui.compose.components.infiniteloading

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun LazyItemScope.ItemLabelContent(
    index: Int
) {
    // The index is shown as passed, with no offset, so index 0 shows "Item 0".
    Text(text = "Item $index", modifier = Modifier, color = Color.White)
}
