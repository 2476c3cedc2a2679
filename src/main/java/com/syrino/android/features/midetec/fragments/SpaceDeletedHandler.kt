/*
 * Shows a neutral toast saying the space was deleted, then suspends while sending a
 * pop-to-network-root command on the navigation bus.
 */
package com.syrino.android.features.midetec.fragments

import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.extensions.navigationBus
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.R

private suspend fun FlexSpaceFragment.SpaceDeletedHandler() {
    ToastUtil.showNeutral(R.string.space_has_been_deleted)
    navigationBus.send(PopToNetworkRoot())
}
