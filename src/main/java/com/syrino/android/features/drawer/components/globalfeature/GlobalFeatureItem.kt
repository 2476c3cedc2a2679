/*
 * Adds the drawer's global feature rows to a lazy list, plus a preview that shows four sample
 * entries. Each GlobalFeatureState becomes one selectable row with an icon and a label. The row's
 * text styling follows the entry's isSelected flag. Taps are sent to the entry's optional
 * handlers. A divider follows the rows only when the list has entries.
 */
package com.syrino.android.features.drawer.components.globalfeature

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.component.button.SelectableButtonRowComponent
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get
import com.syrino.android.features.drawer.components.DRAWER_CONTENT_START_PADDING
import com.syrino.android.features.drawer.components.DrawerText
import com.syrino.android.features.drawer.components.IconContainer
import com.syrino.android.features.drawer.components.dividerItem
import com.syrino.android.features.drawer.components.getTextColorAndWeight

@Preview(showBackground = true, showSystemUi = true)
@Composable
fun GlobalFeatureItemPreview() {
    // remember keeps the same list across recompositions. The entries use id -1 and have no
    // handlers, so tapping does nothing in the preview.
    val features = remember {
        listOf(
            GlobalFeatureState(-1, MNString.fromString("Your Feed"), R.drawable.feed_card_filled, true),
            GlobalFeatureState(-1, MNString.fromString("Discovery"), R.drawable.compass_filled, false),
            GlobalFeatureState(-1, MNString.fromString("Members"), R.drawable.people_fill_16, false),
            GlobalFeatureState(-1, MNString.fromString("Events"), R.drawable.calendar_filled, false)
        )
    }

    MNTheme {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(MNTheme.colors.grey1.get()),
        ) {
            // A leading 8dp gap separates the first row from the top of the list.
            item { Spacer(modifier = Modifier.height(8.dp)) }

            globalFeatureItems(features)
        }
    }
}

/**
 * The caller's modifier is applied to every row, in addition to full width and the drawer start
 * padding.
 */
fun LazyListScope.globalFeatureItems(
    features: List<GlobalFeatureState>,
    modifier: Modifier = Modifier
) {
    // No key is passed, so rows are tracked by their position in the list.
    items(features) { item ->
        SelectableButtonRowComponent(
            onSelect = {
                item.selectionHandler?.invoke()
            },
            modifier = modifier
                .fillMaxWidth()
                .padding(start = DRAWER_CONTENT_START_PADDING)
                .semantics {
                    // Every row carries the same tag, so tests can find the rows as a group.
                    testTag = "Global Feature Item"
                },
            onClick = {
                item.reselectionHandler?.invoke()
            },
            selected = item.isSelected,
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconContainer {
                Image(
                    painter = painterResource(id = item.iconId),
                    contentDescription = null
                )
            }

            // Color and weight are read from isSelected, so changing that state restyles the
            // label.
            val (color, weight) = getTextColorAndWeight(item.isSelected, false)
            DrawerText(
                text = item.name,
                weight = weight,
                color = color
            )
        }
    }

    // An empty list adds no items at all, not even the divider.
    if (features.isNotEmpty()) {
        dividerItem()
    }
}
