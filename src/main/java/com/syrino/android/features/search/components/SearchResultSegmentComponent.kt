/*
 * Renders one segment search result row: onInitializeLayout gives the root view a
 * DispatchingClickListener, and onPopulateView sets the badge title and body text.
 */
package com.syrino.android.features.search.components

import android.view.View

import app.ui.clicks.DispatchingClickListener

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.databinding.ComponentSearchResultSegmentBinding
import com.syrino.android.features.search.models.SearchResultSegmentModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SearchResultSegmentComponent(model: SearchResultSegmentModel) : BaseComponent<SearchResultSegmentComponent, SearchResultSegmentModel>(model)
{

    private val b by AutoComponentViewBinding(this) { ComponentSearchResultSegmentBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_search_result_segment

    override fun onInitializeLayout(view: View)
    {
        rootView.setOnClickListener(DispatchingClickListener(this, 2))
    }

    override fun onRenderLayout() {}

    override fun onPopulateView()
    {
        val segment = model
        // The badge title comes from Network.current() rather than from the model, so every
        // segment row shows the same segmentSiloName, resolved against this component.
        b.resultTypeBadge.setTitle(Network.current().segmentSiloName.get(this))
        // The segment title is stripped of HTML before display.
        b.body.text = HtmlUtil.stripHtml(segment.segmentData.title)
    }
}
