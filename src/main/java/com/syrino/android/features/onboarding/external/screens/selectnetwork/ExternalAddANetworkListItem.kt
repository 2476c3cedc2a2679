/*
 * Holds a single label as an ExternalNetworkListItem, compared by that label.
 */
package com.syrino.android.features.onboarding.external.screens.selectnetwork

import com.syrino.android.app.models.strings.MNString

data class ExternalAddANetworkListItem(val label: MNString): ExternalNetworkListItem
