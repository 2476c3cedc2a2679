/*
 * Draws the add-a-network row. It reuses the network list item layout and does all its work in
 * onRenderLayout, reading the image resource and label from ExternalAddANetworkModel.
 */
package com.syrino.android.features.onboarding.external.screens.selectnetwork

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentNetworkListItemBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ExternalAddANetworkComponent(model: ExternalAddANetworkModel) :
    BaseComponent<ExternalAddANetworkComponent, ExternalAddANetworkModel>(model) {

    /**
     * Binds the shared network list item layout to rootView; the render step goes through it.
     */
    private val b by AutoComponentViewBinding(this) { ComponentNetworkListItemBinding.bind(rootView) }

    override fun getLayoutResource() = R.layout.component_network_list_item

    override fun onInitializeLayout(view: View) {
    }

    override fun onPopulateView() {
    }

    override fun onRenderLayout() {
        b.actionIcon.setImageResource(model.imageResId)
        // The tint is picked by ifDarkLight, between white and the semantic placeholder color.
        ColorPainter.paint(b.actionIcon, ifDarkLight(R.color.white, R.color.semantic_placeholder))
        // The label is resolved against viewContext at render time.
        b.networkTextview.text = model.label.get(viewContext)
    }
}
