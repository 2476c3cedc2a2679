/*
 * Turns a Network into the display values the search result item reads. Each value is computed
 * from the current network on every access, so assigning a new network changes all of them at
 * once.
 */
package com.syrino.android.features.onboarding.external.component

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ExternalNetworkSearchResultItemModel : BaseComponentModel<ExternalNetworkSearchResultItemModel>() {

    var network: Network = Network.EMPTY

    val hasNetworkSubtitle: Boolean
        get() = !network.subtitle.isBlank()

    val networkAvatarUrl: String
        get() = network.lightAvatarUrl

    val networkBadgeString: MNString
        get() = SpacePrivacy.toUserFacingString(network.privacy)

    val networkSubtitle: String
        get() = network.subtitle

    val networkTitle: String
        get() = network.name

    val isCurrentNetwork: Boolean
        get() = network.isCurrent

    val isSavedNetwork: Boolean
        get() = AppConfig.hasSavedNetwork(network.id)

}
