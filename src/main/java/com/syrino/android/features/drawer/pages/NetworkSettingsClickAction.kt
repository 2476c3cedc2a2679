/*
 * Forwards a click to the drawer state's current network-settings handler.
 */
package com.syrino.android.features.drawer.pages

class NetworkSettingsClickAction(private val navigationState: NavigationDrawerState) : () -> Unit {
    override fun invoke() {
        navigationState.networkSettingsClickHandler()
    }
}
