/*
 * Shows a neutral toast from the left-space template filled with the space name. Then it suspends
 * while it sends a pop-to-network-root command on the navigation bus.
 */
package com.syrino.android.features.midetec.fragments

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.extensions.navigationBus
import com.syrino.android.models.utils.ToastUtil

private suspend fun FlexSpaceFragment.LeftSpaceHandler() {
    ToastUtil.showNeutral(MNString.fromStringRes(R.string.left_space_template, primarySpaceContext.name))
    navigationBus.send(PopToNetworkRoot())
}
