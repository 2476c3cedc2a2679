/*
 * Sets the view model's side effect to show this custom link's URL. Assigning the value replaces
 * any pending side effect, and on completion the drawer's selected item is cleared.
 */
package com.syrino.android.features.drawer.pages

import app.drawer.ClearSelectedItemAction

import com.syrino.android.data.json.space.CustomLinkData

class ShowCustomLinkAction(
    private val viewModel: NavigationDrawerViewModel,
    private val data: CustomLinkData
) : () -> Unit {
    override fun invoke() {
        viewModel.sideEffectFlow.value = SideEffect.ShowCustomLink(
            linkUrl = data.url,
            onComplete = ClearSelectedItemAction(viewModel)
        )
    }
}
