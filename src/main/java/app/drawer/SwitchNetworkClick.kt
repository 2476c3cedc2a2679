/*
 * Click callback that forwards to the state's switch network handler, looked up at invoke time.
 */
package app.drawer

import com.syrino.android.features.drawer.pages.NavigationDrawerState

class SwitchNetworkClick(private val state: NavigationDrawerState) : () -> Unit {
    override fun invoke() {
        state.switchNetworkClickHandler.invoke()
    }
}
