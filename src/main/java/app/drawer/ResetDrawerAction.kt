package app.drawer

import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel

/**
 * Closes the drawer, passing null to setSideEffect.
 */
class ResetDrawerAction(
    private val viewModel: NavigationDrawerViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.setSideEffect(null)
    }
}
