/*
 * Another label-only list entry; as a data class, entries with equal labels are equal.
 */
package com.syrino.android.features.onboarding.external.screens.selectnetwork

import com.syrino.android.app.models.strings.MNString

data class ExternalHeadingNetworkListItem(val label: MNString): ExternalNetworkListItem
