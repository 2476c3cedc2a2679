/*
 * Puts a go-live-network side effect on the view model's flow, replacing any current value. Its
 * completion action closes the drawer.
 */
package com.syrino.android.features.drawer.pages

import app.drawer.DrawerCloseAction

import kotlinx.coroutines.flow.update

class GoLiveNetworkAction(
    private val viewModel: NavigationDrawerViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.sideEffectFlow.update {
            SideEffect.GoLiveNetwork(onComplete = DrawerCloseAction(viewModel))
        }
    }
}
