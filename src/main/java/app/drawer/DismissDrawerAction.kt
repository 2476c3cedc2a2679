package app.drawer

import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel

/**
 * Closes the drawer, passing null to setSideEffect.
 */
class DismissDrawerAction(
    private val viewModel: NavigationDrawerViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.setSideEffect(null)
    }
}
