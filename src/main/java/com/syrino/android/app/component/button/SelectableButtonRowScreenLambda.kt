/*
 * Stacks three SelectableButtonRowComponent rows from the top-start of a full-screen grey1 Column,
 * after an 8.dp gap. Each row gets an empty lambda as its first argument, full width less 8.dp
 * side padding, and a TextComponentPreview as content. Only the first row passes selected = true,
 * while the other two leave it unset.
 */
package com.syrino.android.app.component.button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.component.text.TextComponentPreview
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get

@Composable
fun SelectableButtonRowScreenLambda() {
    // Arrangement.Top with Alignment.Start packs the rows from the top-left edge, with no extra
    // space between them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MNTheme.colors.grey1.get()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // This Spacer only offsets the first row 8.dp from the top; nothing separates the later
        // rows.
        Spacer(modifier = Modifier.height(8.dp))

        // This is the only row given selected = true, so selected and unselected rows appear
        // together in one Column.
        SelectableButtonRowComponent(
            {},
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, end = 8.dp),
            selected = true,
            content = { TextComponentPreview() }
        )
        // This row and the next are identical and both omit selected.
        SelectableButtonRowComponent(
            {},
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, end = 8.dp),
            content = { TextComponentPreview() }
        )
        SelectableButtonRowComponent(
            {},
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, end = 8.dp),
            content = { TextComponentPreview() }
        )
    }
}
