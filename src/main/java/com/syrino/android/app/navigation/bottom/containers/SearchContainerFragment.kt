/*
 * Bottom-tab container for search, whose first screen is a SearchFragment built for
 * Network.current().id as read when the container is constructed; it takes queued fragments
 * matching SearchNavigation.
 */
package com.syrino.android.app.navigation.bottom.containers

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.bottomtabs.api.SearchNavigation
import com.syrino.android.features.search.screens.SearchFragment

@NavigationType(SearchNavigation::class)
class SearchContainerFragment: ContainerFragment() {
    override val initialFragment: InitialFragment = InitialFragment(fragment = SearchFragment.create(Network.current().id))
}
