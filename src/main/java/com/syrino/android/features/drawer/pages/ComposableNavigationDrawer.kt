/*
 * Builds the navigation drawer: a Scaffold whose top bar is a header driven by
 * NavigationDrawerState, and whose body is a lazy list of drawer items with an overlay of "more
 * activity" pills on top. The overlay state owns the LazyListState that the list and both pills
 * share. It is built with two callbacks that turn the same drawer state into the list index of the
 * first and of the last item carrying an activity indicator. Those callbacks count rows by hand,
 * so their arithmetic has to match the order and number of rows the list content emits.
 * quickLinkItem adds a single quick-link row to any LazyListScope.
 */
package com.syrino.android.features.drawer.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp

import com.syrino.android.app.component.button.ButtonRowComponent
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get
import com.syrino.android.features.drawer.components.DRAWER_CONTENT_PADDING
import com.syrino.android.features.drawer.components.overlay.ListIndicatorOverlay
import com.syrino.android.features.drawer.components.overlay.rememberMoreActivityIndicatorOverlayState
import com.syrino.android.features.midetec.api.ActivityIndicatorState

import app.drawer.NavigationHeaderSemantics
import app.drawer.NetworkBannerComposable
import app.drawer.NetworkDetailsClick
import app.drawer.NetworkDetailsClickHandler
import app.drawer.NetworkHeaderComposable
import app.drawer.QuickLinkItemContent
import app.drawer.SwitchNetworkClick

@Composable
fun FlexSpaceNavigationDrawer(
  modifier: Modifier = Modifier,
  state: NavigationDrawerState = remember { NavigationDrawerState() },
) {
  // Coroutine scope tied to this composition, handed to both pills together with the list state.
  val scope = rememberCoroutineScope()

  // The start callback ignores the list state because it counts from the top. The end callback
  // needs it for the total item count.
  val listIndicatorOverlayState = rememberMoreActivityIndicatorOverlayState(
    computeStartIndex = { _ -> computeStartIndexToScrollToo(state) },
    computeEndIndex = { listState -> computeEndIndexToScrollToo(state, listState) }
  )

  // The LazyColumn must use this same state so that the indices computed by the callbacks refer to
  // the rows actually laid out.
  val listState = listIndicatorOverlayState.listState

  Scaffold(
    modifier = modifier
      .semantics { testTag = "FlexSpace Navigation Drawer" },
    topBar = { Header(state) },
    backgroundColor = MNTheme.colors.grey1.get()
  ) { scaffoldPadding ->

    LazyColumn(
      modifier = Modifier
        .fillMaxSize()
        .padding(scaffoldPadding),
      state = listState,
      contentPadding = DRAWER_CONTENT_PADDING,
      content = NavigationDrawerListContent(state),
    )

    // The pills are classes with a composable invoke; the overlay calls them through composable
    // lambdas, since a class is not compiled as a composable function type.
    val topPill = TopMoreActivityPillContent(scope, listState)
    val bottomPill = BottomMoreActivityPillContent(scope, listState)
    ListIndicatorOverlay(
      state = listIndicatorOverlayState,
      startContent = { topPill(it) },
      endContent = { bottomPill(it) }
    )
  }

}

/**
 * Draws a 151dp header in the theme's header color. The colour value is also resolved through the
 * context and exposed in semantics. An optional 72dp network-switch row sits above either the
 * banner or the plain network header.
 */
@Composable
internal fun Header(state: NavigationDrawerState) {

  val headerColor = MNTheme.colors.themeData.headerColor
  val context = LocalContext.current
  val headerColorValue = headerColor.get(context)

  Column(
    modifier = Modifier
      .height(151.dp)
      .fillMaxWidth()
      .background(headerColor.get())
      .semantics(properties = NavigationHeaderSemantics(headerColorValue)),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    if (state.isNetworkSwitchEnabled) {
      // This row has empty content and only acts as a click target for switching networks.
      ButtonRowComponent(
        onClick = SwitchNetworkClick(state),
        modifier = Modifier
          .fillMaxWidth()
          .height(72.dp),
        pressedColor = headerColor,
        color = headerColor,
        vertical = Alignment.Bottom,
        content = { }
      )
    }
    // The banner and the plain header use different click objects. Each fills the height left in
    // the column.
    if (state.isBannerEnabled) {
      ButtonRowComponent(
        onClick = NetworkDetailsClick(state),
        modifier = Modifier.fillMaxSize(),
        pressedColor = headerColor,
        color = headerColor,
        vertical = Alignment.CenterVertically,
        content = { NetworkBannerComposable(state) },
      )
    } else {
      ButtonRowComponent(
        onClick = NetworkDetailsClickHandler(state),
        modifier = Modifier.fillMaxSize(),
        pressedColor = headerColor,
        color = headerColor,
        vertical = Alignment.CenterVertically,
        content = { NetworkHeaderComposable(state) },
      )
    }

  }
}

// List index of the first item carrying an activity indicator, or null when there is none.
private fun computeStartIndexToScrollToo(state: NavigationDrawerState): Int? {
  val greenRoomState = state.greenRoomState
  val globalFeatures = state.globalFeatures
  val flexSpaceCollections = state.flexSpaceCollections

  // A green room count takes priority and always maps to index 0.
  if (greenRoomState?.activityIndicatorState is ActivityIndicatorState.Count) {
    return 0
  }

  // Starts past the global feature rows. With 2 features and a first collection holding A (no
  // indicator) then B (indicator), position goes 2 → 3 (collection row) → 4 → 5, and 5 is
  // returned.
  var position = if (globalFeatures.isNotEmpty()) globalFeatures.size else 0
  var firstVisibleItemId: Long? = null
  flexSpaceCollections.forEach flexCollectionLoop@ { collection ->
    val firstVisibleFlexSpaceId: Long? = firstVisibleItemId
    when {
      // return@ only ends this iteration, so later collections are still visited but add nothing
      // once a match exists.
      firstVisibleFlexSpaceId != null -> return@flexCollectionLoop
      else -> {
        position++
        val isOnlyIndicatedCollection =
          collection.isVisible && collection.activityIndicatorState != null && !collection.isExpanded

        // A visible, collapsed collection with an indicator is itself the target, and position
        // already points at its row.
        if (isOnlyIndicatedCollection) {
          firstVisibleItemId = collection.id
          return@flexCollectionLoop
        } else {
          // Items after the match return early, so position stops at the matched item.
          collection.mideTec.forEach flexSpaceLoop@{ flexSpaceItemState ->
            when {
              firstVisibleItemId != null -> return@flexSpaceLoop
              else -> {
                position++
                if (flexSpaceItemState.activityIndicatorState != null) {
                  firstVisibleItemId = flexSpaceItemState.id
                }
              }
            }
          }

          // Leave before counting the overflow row so the match index is not shifted.
          if (firstVisibleItemId != null) return@flexCollectionLoop

          if (collection.overflowItem != null) {
            position++
          }
        }
      }
    }
  }
  // Without a match the accumulated position is discarded.
  return if (firstVisibleItemId != null) {
    position
  } else {
    null
  }
}

// List index of the last item carrying an activity indicator, counted back from the end of the
// list, or null when there is none.
private fun computeEndIndexToScrollToo(
  state: NavigationDrawerState,
  listState: LazyListState,
): Int? {
  val flexSpaceCollections = state.flexSpaceCollections
  val linkItems = state.linkItems
  // Starts at the last index and removes trailing rows: 2 always, 3 for quick create, 1 each for
  // go-live and network settings, the links plus one extra row, and 1 when collections exist. For
  // example, with 30 items, quick create on, 2 links and some collections: 29 − 2 − 3 − 3 − 1 =
  // 20.
  var position = listState.layoutInfo.totalItemsCount - 1
  position -= 2
  if (state.isQuickCreateEnabled) position -= 3
  if (state.isGoLiveNetworkEnabled) position -= 1
  if (state.isNetworkSettingsEnabled) position -= 1
  if (linkItems.isNotEmpty()) position -= linkItems.size + 1
  if (flexSpaceCollections.isNotEmpty()) position -= 1
  var lastVisibleItemId: Long? = null
  // Walks collections and their items in reverse, decrementing once per collection row, then once
  // per item until a match.
  flexSpaceCollections.reversed().forEach flexCollectionLoop@ { collection ->
    when {
      lastVisibleItemId != null -> return@flexCollectionLoop
      else -> {
        position--
        val isOnlyIndicatedCollection =
          collection.isVisible && collection.activityIndicatorState != null && !collection.isExpanded

        // Unlike the start search, a collapsed indicated collection also subtracts all of its item
        // count.
        if (isOnlyIndicatedCollection) {
          lastVisibleItemId = collection.id
          position -= collection.mideTec.size
        } else {
          collection.mideTec.reversed().forEach flexSpaceLoop@{ flexSpaceItemState ->
            when {
              lastVisibleItemId != null -> return@flexSpaceLoop
              else -> {
                position--
                if (flexSpaceItemState.activityIndicatorState != null) {
                  lastVisibleItemId = flexSpaceItemState.id
                }
              }
            }
          }
        }
        // This runs whether or not the match was found in this collection.
        if (collection.overflowItem != null) {
          position--
        }
      }
    }
  }

  // Returns null when no collection or item has an indicator.
  return if (lastVisibleItemId != null) {
    position
  } else {
    null
  }
}


/**
 * Adds one lazy item that builds a QuickLinkItemContent from the arguments and invokes it with the
 * item scope.
 */
internal fun LazyListScope.quickLinkItem(
  name: MNString,
  onClick: () -> Unit,
  modifier: Modifier
) {
  item { QuickLinkItemContent(
      modifier = modifier,
      onClick = onClick,
      title = name,
    ).invoke(this) }
}
