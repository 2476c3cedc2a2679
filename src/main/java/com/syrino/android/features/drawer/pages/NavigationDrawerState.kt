/*
 * Gathers the navigation drawer's data, feature flags and click callbacks in one object that
 * composables read and the click-action classes call into. The lists and the delegated properties
 * are Compose snapshot state, while the callbacks are plain fields that default to no-ops.
 */
package com.syrino.android.features.drawer.pages

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.empty
import com.syrino.android.features.drawer.components.collections.FlexSpaceCollectionState
import com.syrino.android.features.drawer.components.collections.FlexSpaceItemState
import com.syrino.android.features.drawer.components.globalfeature.GlobalFeatureState
import com.syrino.android.features.drawer.components.links.LinkItemState

/**
 * Holds the drawer's Compose state. The lists are snapshot lists, so mutating them triggers
 * recomposition.
 */
class NavigationDrawerState {
    val globalFeatures: MutableList<GlobalFeatureState> = mutableStateListOf()
    val flexSpaceCollections: MutableList<FlexSpaceCollectionState> = mutableStateListOf()
    val linkItems: MutableList<LinkItemState> = mutableStateListOf()

    /**
     * Stays null until a green room item is assigned.
     */
    var greenRoomState: FlexSpaceItemState? by mutableStateOf(null)

    /**
     * These start empty until the owner fills them in.
     */
    var networkName: MNString by mutableStateOf(MNString.EMPTY)
    var networkAvatarUrl: String by mutableStateOf(String.empty())
    var networkBannerUrl: String by mutableStateOf(String.empty())

    /**
     * Every flag starts false until the owner enables it.
     */
    var isNetworkSettingsEnabled: Boolean by mutableStateOf(false)
    var isNetworkSwitchEnabled: Boolean by mutableStateOf(false)

    var isBannerEnabled: Boolean by mutableStateOf(false)
    var isQuickCreateEnabled: Boolean by mutableStateOf(false)
    var isGoLiveNetworkEnabled: Boolean by mutableStateOf(false)

    /**
     * These are plain fields rather than snapshot state, so replacing one does not trigger
     * recomposition. The click-action classes read the field on each invoke, so they pick up a
     * callback assigned later.
     */
    var quickCreateCollectionClickHandler: () -> Unit = {}
    var quickCreateFlexSpaceClickHandler: () -> Unit = {}

    var personalSettingsClickHandler: () -> Unit = {}
    var networkSettingsClickHandler: () -> Unit = {}

    var networkDetailsClickHandler: () -> Unit = {}
    var switchNetworkClickHandler: () -> Unit = {}
    var goLiveNetworkClickHandler: () -> Unit = {}
}
