package com.syrino.android.features.onboarding.external.screens.selectnetwork

/**
 * A row of the network list: a heading, a network to open, or the add-a-network entry.
 */
interface ExternalNetworkListItem
