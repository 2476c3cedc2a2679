/*
 * Bottom-tab container for the profile tab: its stack opens on MemberFeedFragment.create(), and on
 * resume it takes queued fragments matching ProfileNavigation.
 */
package com.syrino.android.app.navigation.bottom.containers

import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.bottomtabs.api.ProfileNavigation
import com.syrino.android.features.feed.screens.MemberFeedFragment

@NavigationType(ProfileNavigation::class)
class ProfileContainerFragment: ContainerFragment() {
    override val initialFragment: InitialFragment = InitialFragment(fragment = MemberFeedFragment.create())
}
