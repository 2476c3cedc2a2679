package com.syrino.android.app.managers

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.fragments.MBFragment

/**
 * Opens screens that sit over the current one as modals.
 */
object ModalManager {

    /**
     * Shows the fragment over the current screen, fading in and out (animation code 4), so it
     * reads as a modal rather than a forward step.
     */
    @JvmStatic
    fun openWithTransition(fragment: MBFragment) {
        FragmentNavigator.showFragment(fragment, animationType = 4)
    }
}
