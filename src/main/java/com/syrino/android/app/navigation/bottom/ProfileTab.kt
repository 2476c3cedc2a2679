/*
 * Shows the signed-in user in the bottom bar. The title and remote icon come from User.current()
 * at each read, with a generic person drawable behind them.
 */
package com.syrino.android.app.navigation.bottom

import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment
import com.syrino.android.app.navigation.bottom.containers.ProfileContainerFragment
import com.syrino.android.data.models.User
import com.syrino.android.features.bottomtabs.views.BottomTabView
import kotlin.reflect.KClass

/**
 * The signed-in user's tab, shown with the user's avatar and first name.
 */
class ProfileTab(tab: TabLayout.Tab, bottomTabView: BottomTabView) : BottomNavigationTab(tab, bottomTabView) {

    override val containerClass: KClass<out ContainerFragment> = ProfileContainerFragment::class

    /**
     * Only the first name, read each time the tab asks for its title.
     */
    override fun getTitle(): String = User.current().firstName

    /**
     * Used only while the user's avatarUrl is blank.
     */
    override val iconDrawableResId: Int get() = R.drawable.person_circle_16

    override val iconUrl: String get() = User.current().avatarUrl
}
