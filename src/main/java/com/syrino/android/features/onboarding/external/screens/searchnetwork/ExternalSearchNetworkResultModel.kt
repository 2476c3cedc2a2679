/*
 * Holds one search result Network and derives from it the privacy label, icon URL, name and
 * description that the row shows.
 */
package com.syrino.android.features.onboarding.external.screens.searchnetwork

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ExternalSearchNetworkResultModel : BaseComponentModel<ExternalSearchNetworkResultModel>() {
    //region Fields
    lateinit var result: Network

    val networkDescription: MNString
        get() = MNString.fromString(result.subtitle)

    val networkIcon: String
        get() = result.lightAvatarUrl

    val networkName: MNString
        get() = MNString.fromString(result.name)

    val privacyText: MNString
        get() = MNString.fromStringRes(
            when (true) {
                result.isPublic -> R.string.space_public
                result.isPaid -> R.string.space_premium
                else -> R.string.space_private
            }
        )
    //endregion Fields
}
