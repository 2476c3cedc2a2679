/*
 * Renders the drawer rows that start creating a space or a collection. QuickCreateItem turns a
 * QuickCreateItemType into a label resource and a test tag. It then lays out a clickable row with
 * a fixed add icon and that label, both tinted grey6, and passes the tapped type back through
 * onClick. quickCreateItems adds one such row per type to a lazy list, FlexSpace first and then
 * Collection, followed by a divider, and both rows share the caller's single onClick.
 */
package com.syrino.android.features.drawer.components.quickcreate

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonRowComponent
import com.syrino.android.app.component.icon.IconComponent
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.components.IconContainer
import com.syrino.android.features.drawer.components.DrawerText
import com.syrino.android.features.drawer.components.DRAWER_CONTENT_START_PADDING
import com.syrino.android.features.drawer.components.SMALL_ICON_SIZE
import com.syrino.android.features.drawer.components.dividerItem

@Composable
fun QuickCreateItem(
  type: QuickCreateItemType,
  modifier: Modifier = Modifier,
  onClick: (QuickCreateItemType) -> Unit = {}
) {
  // Label string resource paired with the test tag for this item
  val label = when (type) {
    QuickCreateItemType.FlexSpace -> {
      R.string.create_a_space to "Quick Create Space Navigation Item"
    }
    QuickCreateItemType.Collection -> {
      R.string.create_a_collection to "Quick Create Collection Navigation Item"
    }
  }

  // The tag is set through semantics so UI tests can find each row, for example "Quick Create
  // Collection Navigation Item" for Collection.
  val testTagText = label.second
  // The caller's modifier comes first, and the start padding, full width and tag are added after
  // it.
  val mergedModifier = modifier
      .padding(start = DRAWER_CONTENT_START_PADDING)
      .fillMaxWidth()
      .semantics { testTag = testTagText }

  // The lambda is remembered with onClick and type as keys, so the row gets the same callback
  // across recompositions until either changes.
  val onClickCallback = remember(onClick, type) { { onClick(type) } }

  ButtonRowComponent(
    onClick = onClickCallback,
    modifier = mergedModifier
  ) {
    IconContainer {
      IconComponent(
        iconId = R.drawable.add_boxed_fill_16,
        modifier = Modifier.size(SMALL_ICON_SIZE),
        color = MNTheme.colors.grey6
      )
    }
    DrawerText(
      MNString.fromStringRes(label.first),
      color = MNTheme.colors.grey6
    )
  }
}

/**
 * Shows a row with the default no-op click handler.
 */
@Composable
private fun QuickCreateItemPreview(type: QuickCreateItemType) {
  QuickCreateItem(type = type)
}

/**
 * Each row is its own lazy-list entry with no key, so call order fixes their positions.
 */
fun LazyListScope.quickCreateItems(
  onClick: (QuickCreateItemType) -> Unit
) {
  item {
    QuickCreateItem(
      type = QuickCreateItemType.FlexSpace,
      onClick = onClick
    )
  }
  item {
    QuickCreateItem(
      type = QuickCreateItemType.Collection,
      onClick = onClick
    )
  }
  // Separates these rows from whatever the caller adds after them.
  dividerItem()
}
