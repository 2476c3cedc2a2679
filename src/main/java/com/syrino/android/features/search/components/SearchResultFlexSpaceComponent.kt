/*
 * Renders one flex-space search result row from a SearchResultFlexSpaceModel. BaseComponent drives
 * it: getLayoutResource names the layout, onInitializeLayout attaches a click listener to the root
 * view, and onPopulateView copies model data into views reached through b, which the
 * AutoComponentViewBinding delegate binds to rootView.
 */
package com.syrino.android.features.search.components

import android.view.View

import app.clicks2.SearchFooterClickListener

import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultFlexSpaceBinding
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.features.search.models.SearchResultFlexSpaceModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SearchResultFlexSpaceComponent(model: SearchResultFlexSpaceModel) : BaseComponent<SearchResultFlexSpaceComponent, SearchResultFlexSpaceModel>(model)
{
    private val b by AutoComponentViewBinding(this) { ComponentSearchResultFlexSpaceBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_search_result_flex_space

    override fun onInitializeLayout(view: View)
    {
        rootView.setOnClickListener(SearchFooterClickListener(this, 3))
    }

    override fun onRenderLayout() {}

    override fun onPopulateView()
    {
        val tagType = model.tagTypeData

        b.resultTypeBadge.toggleVisibilityWithAction(tagType.name.isNotBlank()) {
            setTitle(tagType.name)
        }

        val flexSpace = model.flexSpace
        // createMembershipBadge can return null, and the joined badge's visibility follows whether
        // a BadgeModel was produced, so setBadgeModel only sees the value inside that check.
        val badgeModel: BadgeModel? = BadgeModel.createMembershipBadge(flexSpace, true)

        b.joinedBadge.toggleVisibilityWithAction(badgeModel != null) { setBadgeModel(badgeModel) }

        // The space name is stripped of HTML to plain text, while the subtitle below keeps its
        // markup through setTextAsHtml.
        b.body.text = HtmlUtil.stripHtml(flexSpace.name)

        b.description.toggleVisibilityWithAction(flexSpace.subtitle.isNotBlank()) {
            setTextAsHtml(flexSpace.subtitle)
        }

        // Visibility depends on lightAvatarUrl being non-blank, and the URL is only passed to
        // setAvatarUrl inside that block.
        b.spaceImage.toggleVisibilityWithAction(flexSpace.lightAvatarUrl.isNotBlank()) {
            setAvatarUrl(flexSpace.lightAvatarUrl)
        }
    }
}
