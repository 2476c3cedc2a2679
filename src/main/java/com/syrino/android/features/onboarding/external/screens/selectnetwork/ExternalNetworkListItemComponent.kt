/*
 * Shows one network row from an ExternalNavigateToNetworkListItem in the shared network list item
 * layout. Setup wires the click, populate fills the icon and name, and render does nothing.
 */
package com.syrino.android.features.onboarding.external.screens.selectnetwork

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentNetworkListItemBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ExternalNetworkListItemComponent(model: ExternalNavigateToNetworkListItem) :
    BaseComponent<ExternalNetworkListItemComponent, ExternalNavigateToNetworkListItem>(model) {

    private val b by AutoComponentViewBinding(this) { ComponentNetworkListItemBinding.bind(rootView) }

    override fun getLayoutResource() = R.layout.component_network_list_item

    override fun onInitializeLayout(view: View) {
        // Clicks are signalled only when a network is set, so a model without one gives a row that
        // ignores taps.
        view.setOnClickListener { if (model.network != null) model.signalClick() }
    }

    /**
     * The avatar URL and the name can both be null when no network is set.
     */
    override fun onPopulateView() {
        b.networkIcon.load(model.avatarUrl)
        b.networkTextview.text = model.name
    }

    override fun onRenderLayout() {
    }
}
