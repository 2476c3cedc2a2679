package com.syrino.android.app.navigation.bottom.containers

import com.syrino.android.contexts.MainActivity
import com.syrino.android.ui.screens.PlaceholderFragment

/**
 * Restores the starting destination once `true` is received, then watches the placeholder
 * so deferred links are handled after its view is destroyed.
 */
internal class GreetingResultHandler(
    private val container: MainContainerFragment,
    private val activity: MainActivity,
    private val placeholder: PlaceholderFragment,
) : suspend (Boolean) -> Unit {
    /**
     * Only a true result restores the destination. Registration happens after success, so the
     * listener fires when the placeholder is replaced.
     */
    override suspend fun invoke(popupOpened: Boolean) {
        when {
            popupOpened -> container.restoreStickyDestination(
                handler = activity,
                hasValidSpace = true,
                onSuccess = {
                    val placeholderLifecycleListener = PlaceholderLifecycleListener(container, placeholder)
                    container.childFragmentManager.registerFragmentLifecycleCallbacks(placeholderLifecycleListener, false)
                }
            )
        }
    }
}
