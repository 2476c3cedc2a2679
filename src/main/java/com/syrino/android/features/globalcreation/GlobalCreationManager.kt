/*
 * Sets up a floating action button for creating network content. It applies the network color
 * theme and the add icon, and on each debounced click it opens a new GlobalCreationFragment.
 */
package com.syrino.android.features.globalcreation

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment
import com.syrino.android.presenters.utils.SubscriptionHandler

object GlobalCreationManager {
    fun initializeFloatingActionButton(
        subscriptionHandler: SubscriptionHandler,
        model: FloatingActionButtonModel
    ) {
        model.colorTheme = FloatingActionButtonModel.ColorTheme.NETWORK
        model.iconId = R.drawable.add_24

        model.setOnClickHandler(
            MNDebouncer().debouncedConsumer<FloatingActionButtonModel> { GlobalCreationFragment().show() })

        // Requests one tag from page 1 with an empty term. Success and error both only mark the
        // model dirty, so the button re-renders once the call finishes, whatever its outcome.
        NetworkPresenter.getTags(
            subscriptionHandler,
            term = String.empty(),
            page = 1,
            perPage = 1,
            onSuccess = { model.markDirty() },
            onError = { model.markDirty() }
        )
    }
}
