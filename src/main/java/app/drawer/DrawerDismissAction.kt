/*
 * Callback that clears the drawer view model's side effect by setting null.
 */
package app.drawer

import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel

class DrawerDismissAction(private val model: NavigationDrawerViewModel) : () -> Unit {
    override fun invoke() {
        model.setSideEffect(null)
    }
}
