/*
 * Composable content that draws the drawer from the drawer state held by the fragment's view
 * model.
 */
package com.syrino.android.features.drawer.pages

import androidx.compose.runtime.Composable

class NavigationDrawerContent(
    private val fragment: NavigationDrawerFragment
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        FlexSpaceNavigationDrawer(state = fragment.viewModel.drawerState)
    }
}
