/*
 * Shows one network in the external onboarding search results by copying its title, subtitle,
 * avatar and privacy badge from the model into a bound item layout. The badge background is tinted
 * once, when the layout is initialised, with a colour chosen by dark or light theme. The text
 * fields and avatar are refreshed on every populate pass.
 */
package com.syrino.android.features.onboarding.external.component

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentNetworkSearchResultItemBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ExternalNetworkSearchResultItemComponent(
    model: ExternalNetworkSearchResultItemModel
) : BaseComponent<ExternalNetworkSearchResultItemComponent, ExternalNetworkSearchResultItemModel>(model) {

    override fun getLayoutResource() = R.layout.component_network_search_result_item

    private val binding by AutoComponentViewBinding(this) {
        ComponentNetworkSearchResultItemBinding.bind(rootView)
    }

    override fun onInitializeLayout(view: View) = with(binding) {
        ColorPainter.paintBackground(privacyBadge, ifDarkLight(R.color.white_alpha15, R.color.semantic_placeholder))
    }

    override fun onPopulateView() = with(binding) {
        networkTitle.text = model.networkTitle
        networkDescription.text = model.networkSubtitle
        // The subtitle view is hidden rather than left empty when the model reports no subtitle,
        // and that includes a subtitle made only of whitespace.
        networkDescription.visible(model.hasNetworkSubtitle)
        networkIcon.setAvatarUrl(model.networkAvatarUrl)
        privacyBadge.setText(model.networkBadgeString)
    }

    override fun onRenderLayout() {}
}
