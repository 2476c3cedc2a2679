package com.syrino.android.features.feed.screens

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.profile.screens.SearchSegmentFragment
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel

/**
 * Tapping the segment name in a segment feed's title lets the member pick the segment they belong
 * to; the choice is saved on the server straight away.
 */
object SegmentAttacher {
    @JvmStatic
    fun editForHost(titleGutter: TextGutterModel) {
        val fragment = SearchSegmentFragment()
        fragment.setSaveOnServer(true)
        FragmentNavigator.showFragment(fragment)
    }
}
