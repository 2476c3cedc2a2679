/*
 * Asks the view model to show the network details dialog. It passes an action that resets the
 * drawer once the dialog is done.
 */
package com.syrino.android.features.drawer.pages

import app.drawer.NavigationDrawerResetAction

class ShowNetworkDetailsAction(
    private val viewModel: NavigationDrawerViewModel
) : () -> Unit {
    override fun invoke() {
        val resetAction = NavigationDrawerResetAction(viewModel)
        viewModel.setSideEffect(SideEffect.ShowNetworkDetailsDialog(resetAction))
    }
}
