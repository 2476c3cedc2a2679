/*
 * Shows one search result that links into an app: the title, stripped of HTML, as the body text,
 * plus a right arrow tinted for dark or light mode. A tap anywhere on the row calls the model's
 * signalClick, so the component itself decides nothing about what the tap leads to.
 */
package com.syrino.android.features.search.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentSearchResultAppLinkBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.search.models.SearchResultAppLinkModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SearchResultAppLinkComponent(model: SearchResultAppLinkModel)
    : BaseComponent<SearchResultAppLinkComponent, SearchResultAppLinkModel>(model)
{
    override fun getLayoutResource(): Int = R.layout.component_search_result_app_link

    override fun onInitializeLayout(view: View) {
        rootView.setOnClickListener { model.signalClick() }
    }

    override fun onPopulateView() {
        // Titles may carry HTML markup, which is stripped so that plain text is shown.
        binding.body.text = HtmlUtil.stripHtml(model.appLinkData.title)
    }

    override fun onRenderLayout() {
        // ifDarkLight chooses between grey_6 and semantic_placeholder by dark or light mode; the
        // arrow is the only view recolored here.
        ColorPainter.paintColor(binding.rightArrow, ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder))
    }

    private val binding: ComponentSearchResultAppLinkBinding by AutoComponentViewBinding(this) {
        ComponentSearchResultAppLinkBinding.bind(rootView)
    }
}
