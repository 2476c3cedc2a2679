/*
 * Waits for the placeholder's view to be destroyed, then unregisters itself and asks
 * DeepLinkManager for any deferred link, passing the result to handlePostInitialDestinationFlows.
 */
package com.syrino.android.app.navigation.bottom.containers

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.ui.screens.PlaceholderFragment

internal class PlaceholderLifecycleListener(
    private val container: MainContainerFragment,
    private val placeholder: PlaceholderFragment
) : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentViewDestroyed(fragmentManager: FragmentManager, fragment: Fragment) {
        // Callbacks fire for each direct child, but only this placeholder triggers the check, and
        // only once, since the listener removes itself.
        if (fragment == placeholder) {
            // Unregister lifecycle callback
            container.childFragmentManager.unregisterFragmentLifecycleCallbacks(this)
            DeepLinkManager.handleDeferredLink({ result ->
                container.handlePostInitialDestinationFlows(result)
            }, false, true)
        }
    }
}
