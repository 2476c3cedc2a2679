/*
 * Fills the bottom bar's home tab from the current network. Its title and remote icon are read
 * from Network.current() on each access, so they follow whichever network is current at that
 * moment.
 */
package com.syrino.android.app.navigation.bottom

import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.features.bottomtabs.views.BottomTabView
import kotlin.reflect.KClass

/**
 * The network's home tab, shown with the current network's avatar and name.
 */
class MainTab(tab: TabLayout.Tab, bottomTabView: BottomTabView) : BottomNavigationTab(tab, bottomTabView) {

    override val containerClass: KClass<out ContainerFragment> = MainContainerFragment::class

    override fun getTitle(): String = Network.current().name

    /**
     * Shown only when the network's light avatar URL is blank, since a non-blank iconUrl replaces
     * the drawable.
     */
    override val iconDrawableResId: Int get() = R.drawable.greyed_default_avatar

    override val iconUrl: String get() = Network.current().lightAvatarUrl
}
