/*
 * Renders one member search result row: onInitializeLayout gives the root view a
 * RoutedClickListener, and onPopulateView fills the badge, name, location and avatar from
 * model.memberData through the bound views in b.
 */
package com.syrino.android.features.search.components

import android.view.View

import app.dispatch13.RoutedClickListener

import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultMemberBinding
import com.syrino.android.extensions.getAttributionTitle
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.search.models.SearchResultMemberModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SearchResultMemberComponent(model: SearchResultMemberModel) : BaseComponent<SearchResultMemberComponent, SearchResultMemberModel>(model)
{
    private val b by AutoComponentViewBinding(this) { ComponentSearchResultMemberBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_search_result_member

    override fun onInitializeLayout(view: View)
    {
        rootView.setOnClickListener(RoutedClickListener(this, 4))
    }

    override fun onRenderLayout() {}

    override fun onPopulateView()
    {
        val member = model.memberData

        // This badge is made visible with no check; its title comes from the member's attribution
        // for model.spaceContext, resolved with viewContext.
        b.resultTypeBadge.setTitle(member.getAttributionTitle(model.spaceContext).get(viewContext))
        b.resultTypeBadge.visible()
        b.body.text = HtmlUtil.stripHtml(member.fullName)
        // Icon and text share the same non-blank location check, so they show or hide together.
        b.supportIcon.visible(member.location.isNotBlank())
        b.supportText.toggleVisibilityWithAction(member.location.isNotBlank()) { text = HtmlUtil.stripHtml(member.location) }
        // The avatar URL is set without any blank check.
        b.avatar.setAvatarUrl(member.avatarUrl)
    }
}
