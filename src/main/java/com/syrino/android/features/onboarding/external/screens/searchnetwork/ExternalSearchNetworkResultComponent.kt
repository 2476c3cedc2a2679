/*
 * Renders one network search result row from an ExternalSearchNetworkResultModel. The view binding
 * is created against the component's root view, and the click handler is attached to the model
 * when the layout initializes. onPopulateView copies the model's privacy label, icon, name and
 * description into the bound views.
 */
package com.syrino.android.features.onboarding.external.screens.searchnetwork

import android.view.View

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.databinding.ComponentSearchNetworkResultBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ExternalSearchNetworkResultComponent(model: ExternalSearchNetworkResultModel) :
    BaseComponent<ExternalSearchNetworkResultComponent, ExternalSearchNetworkResultModel>(model)
{
    //region Views
    private val binding: ComponentSearchNetworkResultBinding by AutoComponentViewBinding(this) {
        // Bound against rootView, so the child views come from this component's own inflated
        // layout.
        ComponentSearchNetworkResultBinding.bind(rootView)
    }
    //endregion Views

    //region Handlers
    val clickHandler = MNConsumer<Network> { result ->
        model.result = result
    }
    //endregion Handlers

    //region Initialization
    override fun onInitializeLayout(view: View) {
        model.setOnClickHandler { clickHandler.accept(model.result) }
    }
    //endregion Initialization

    //region Logic
    override fun getLayoutResource(): Int = R.layout.component_search_network_result

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        with (binding) {
            privacyBadge.apply {
                // The badge background is one of two colors, chosen by whether the current theme
                // is dark or light.
                paintBackground(
                    ifDarkLight(
                        MNColor.white_alpha15,
                        MNColor.semantic_placeholder))
                setText(model.privacyText)
            }

            networkIcon.load(model.networkIcon)

            networkTextview.setText(
                model.networkName)

            with (networkDescription) {
                // Hiding first means a reused view that showed a description before stays hidden
                // when the new subtitle is blank. A non-blank subtitle sets the text and then
                // shows the view.
                gone()
                val text = model.networkDescription
                if (text.isNotBlank()) {
                    setText(text)
                    visible()
                }
            }
        }
    }
    //endregion Logic
}
