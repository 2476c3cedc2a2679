/*
 * Click callback that defers to the state's network details handler, reading it at invoke time.
 */
package app.drawer

import com.syrino.android.features.drawer.pages.NavigationDrawerState

class NetworkDetailsClick(private val state: NavigationDrawerState) :
    () -> Unit {
    override fun invoke() {
        state.networkDetailsClickHandler.invoke()
    }
}
