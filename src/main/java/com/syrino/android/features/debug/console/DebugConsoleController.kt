package com.syrino.android.features.debug.console

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.debug.bugreporter.screens.LogsFragment

/**
 * Hand-off from the debug console to the app log viewer.
 */
object DebugConsoleController {

    /**
     * Opens the log viewer on top of the console.
     */
    @JvmStatic
    fun goTo() {
        FragmentNavigator.showFragment(LogsFragment())
    }
}
