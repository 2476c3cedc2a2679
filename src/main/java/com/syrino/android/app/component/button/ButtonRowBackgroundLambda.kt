/*
 * Renders one ButtonRowComponent centred on a full-screen grey1 background, showing a fixed
 * "Hello, World!" text in white and passing an empty lambda as the row's first argument.
 */
package com.syrino.android.app.component.button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.component.text.TextComponent
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get

@Composable
fun ButtonRowBackgroundLambda() {
    // The Box fills all available space so the grey1 background covers the whole area, and
    // Alignment.Center puts the row in the middle both ways.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MNTheme.colors.grey1.get()),
        contentAlignment = Alignment.Center
    ) {
        // fillMaxWidth then 8.dp start and end padding makes the row span the width minus 8.dp on
        // each side; the text is wrapped from a literal by MNString.fromString and styled with
        // textStyle2.
        ButtonRowComponent(
            {},
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, end = 8.dp),
            content = {
                TextComponent(text = MNString.fromString("Hello, World!"),
                    style = MNTheme.typography.textStyle2,
                    color = MNTheme.colors.white)
            }
        )

    }
}
