/*
 * Model for a row that points at one network. avatarUrl, name and networkId read through network
 * on each access, so they are null while network is null and follow any reassignment.
 */
package com.syrino.android.features.onboarding.external.screens.selectnetwork

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ExternalNavigateToNetworkListItem(
    var network:Network? = null,
) : BaseComponentModel<ExternalNavigateToNetworkListItem>(), ExternalNetworkListItem {
    val avatarUrl: String?
        get() = network?.lightAvatarUrl

    val name: String?
        get() = network?.name

    val networkId: Long?
        get() = network?.id
}
