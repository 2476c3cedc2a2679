/*
 * Adds one clickable drawer row per link to a lazy list, each showing the link icon and the link's
 * name. A single divider follows when at least one link exists. The preview builds that list
 * through LinkListLazyContent inside the theme, on a grey1 background.
 */
package com.syrino.android.features.drawer.components.links

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import com.syrino.android.app.component.button.ButtonRowComponent
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get
import com.syrino.android.features.drawer.components.DRAWER_CONTENT_START_PADDING
import com.syrino.android.features.drawer.components.DrawerText
import com.syrino.android.features.drawer.components.IconContainer
import com.syrino.android.features.drawer.components.dividerItem

/**
 * The caller's modifier comes first and the drawer start padding is added after it, so start
 * padding from the caller adds to the drawer's.
 */
fun LazyListScope.linkItems(links: List<LinkItemState>, modifier: Modifier = Modifier) {
    // The click lambda reads link.clickHandler at tap time, so a handler reassigned after
    // composition still runs.
    items(links) { link ->
        ButtonRowComponent(
            modifier = modifier
                .padding(start = DRAWER_CONTENT_START_PADDING)
                .fillMaxWidth()
                .clip(MNTheme.shapes.small)
                .semantics { testTag = "Link Navigation Item" },
            onClick = { link.clickHandler() },
        ) {
            IconContainer(content = LinkIconLambda)

            DrawerText(
                text = link.name,
                color = MNTheme.colors.grey6
            )
        }
    }

    // An empty list adds no rows and no divider, so no lone separator is shown.
    if (links.isNotEmpty()) {
        dividerItem()
    }
}

@Preview(showBackground = true, showSystemUi = true, uiMode = UI_MODE_NIGHT_NO)
@Composable
fun LinkItemPreview() {
    // MNString.fromString wraps a literal, so the preview needs no string resource, and its click
    // handler stays the default no-op.
    val previewState = listOf(LinkItemState().apply { name = MNString.fromString("Link") })
    MNTheme {
        LazyColumn(
            content = LinkListLazyContent(previewState),
            modifier = Modifier
                .fillMaxSize()
                .background(MNTheme.colors.grey1.get())
        )
    }
}
