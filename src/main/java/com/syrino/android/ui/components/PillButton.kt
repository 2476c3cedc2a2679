package com.syrino.android.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.get
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.semantics.semanticBackgroundColor

/**
 * A pill button with default colors and padding that works inline with other components.
 * Supports text, icons, and any other composable content.
 * 
 * @param onClick The callback to be invoked when this element is clicked
 * @param modifier The modifier to be applied to the button
 * @param backgroundColor The background color of the pill
 * @param shape The shape of the pill (defaults to 4dp rounded corners)
 * @param contentPadding The padding around the content
 * @param content The content slot for the button
 */
@Composable
fun PillButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: MNColor = MNColor.grey_7.ifDarkLight(MNColor.semantic_placeholder),
    shape: Shape = RoundedCornerShape(4.dp),
    contentPadding: PaddingValues = PaddingValues(
        start = 16.dp,
        top = 8.dp,
        end = 16.dp,
        bottom = 8.dp
    ),
    content: @Composable RowScope.() -> Unit
) {
    // Resolved once here so the semantics block below can expose the same color as a plain value.
    val backgroundColorValue = backgroundColor.get(LocalContext.current)
    
    Box(
        modifier = modifier
            .wrapContentSize()
            .clip(shape)
            .background(backgroundColor.get())
            .clickable(onClick = onClick)
            .semantics {
                // Publishes the resolved background color as a semantics property so it can be
                // read from the semantics tree, for example in UI tests.
                semanticBackgroundColor = backgroundColorValue
            },
        contentAlignment = Alignment.Center
    ) {
        // Padding sits on the inner Row rather than the Box, so the clipped, clickable background
        // also covers the padded area around the content.
        Row(
            modifier = Modifier.padding(contentPadding),
            verticalAlignment = Alignment.CenterVertically,
            content = content
        )
    }
}

@Preview
@Composable
private fun PillPreview() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        PillButton(
            onClick = {}
        ) {
            Text(
                text = "Pill"
            )
        }
    }
}
