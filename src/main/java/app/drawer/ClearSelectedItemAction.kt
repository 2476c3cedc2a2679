package app.drawer

import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel

/**
 * Clears the drawer's pending side effect.
 */
class ClearSelectedItemAction(
    private val viewModel: NavigationDrawerViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.resetSideEffect()
    }
}
