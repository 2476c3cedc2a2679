/*
 * Fills a lazy list with the navigation drawer's rows in a fixed order. The order is an optional
 * green room row, global features, space collections, links and optional quick-create items. Then
 * come the quick links for network details and personal settings, followed by network settings and
 * go-live when their flags allow. Every click handler is built from the same drawer state, so rows
 * act on the state this content was created with.
 */
package com.syrino.android.features.drawer.pages

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.drawer.components.collections.flexSpaceCollectionItems
import com.syrino.android.features.drawer.components.collections.flexSpaceItem
import com.syrino.android.features.drawer.components.globalfeature.globalFeatureItems
import com.syrino.android.features.drawer.components.links.linkItems
import com.syrino.android.features.drawer.components.quickcreate.quickCreateItems

class NavigationDrawerListContent(
    private val drawerState: NavigationDrawerState
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The green room row is added only when its state is non-null, and it is passed
        // alwaysVisible = true.
        drawerState.greenRoomState?.let { greenRoomState ->
            scope.flexSpaceItem(
                state = greenRoomState,
                alwaysVisible = true
            )
        }

        scope.globalFeatureItems(
            features = drawerState.globalFeatures
        )

        scope.flexSpaceCollectionItems(
            collections = drawerState.flexSpaceCollections
        )

        scope.linkItems(
            links = drawerState.linkItems
        )

        // Quick-create rows appear only when this flag is set. Their clicks go to a handler built
        // from the drawer state.
        if (drawerState.isQuickCreateEnabled) {
            scope.quickCreateItems(
                onClick = QuickCreateTypeHandler(drawerState)
            )
        }

        // The network details and personal settings rows are added on every call, after all
        // content rows.
        scope.quickLinkItem(
            name = MNString.fromStringRes(R.string.see_network_details),
            onClick = NetworkDetailsClickAction(drawerState),
            modifier = Modifier.semantics(properties = NetworkDetailsTestTagSemantics)
        )

        scope.quickLinkItem(
            name = MNString.fromStringRes(R.string.personal_settings),
            onClick = PersonalSettingsClickAction(drawerState),
            modifier = Modifier.semantics(properties = PersonalSettingsTestTagSemantics)
        )

        // Network settings and go-live depend on separate flags. Either one, both or neither may
        // end the list.
        if (drawerState.isNetworkSettingsEnabled) {
            scope.quickLinkItem(
                name = MNString.fromStringRes(R.string.network_settings),
                onClick = NetworkSettingsClickAction(drawerState),
                modifier = Modifier.semantics(properties = NetworkSettingsTestTagSemantics)
            )
        }
        if (drawerState.isGoLiveNetworkEnabled) {
            scope.quickLinkItem(
                name = MNString.fromStringRes(R.string.go_live_network),
                onClick = GoLiveNetworkClickAction(drawerState),
                modifier = Modifier.semantics(properties = GoLiveNetworkTestTagSemantics)
            )
        }
    }
}
