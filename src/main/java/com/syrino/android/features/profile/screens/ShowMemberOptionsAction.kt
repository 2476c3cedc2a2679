/*
 * On an icon gutter tap, shows the member options for the fragment's member in the current network
 * and refreshes the fragment from the dialog's callback.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.utils.DialogUtil

class ShowMemberOptionsAction(private val fragment: ProfileFragment) : (IconGutterModel) -> Unit {
    override fun invoke(it: IconGutterModel) {
        DialogUtil.showMemberMoreOptions(fragment.member, Network.current().id) { _ -> fragment.refreshData() }
    }
}
