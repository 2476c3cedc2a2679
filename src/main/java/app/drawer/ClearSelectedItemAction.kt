package app.drawer

import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel

/**
 * Clears the drawer's selected item by setting its value to null.
 */
class ClearSelectedItemAction(
    private val viewModel: NavigationDrawerViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.selectedItem.value = null
    }
}
