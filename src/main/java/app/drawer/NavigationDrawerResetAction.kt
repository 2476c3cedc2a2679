/*
 * Wraps the drawer view model as a no-argument function that calls resetSideEffect on each
 * invocation.
 */
package app.drawer

import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel

class NavigationDrawerResetAction(private val model: NavigationDrawerViewModel) : () -> Unit {
    override fun invoke() {
        model.resetSideEffect()
    }
}
