/*
 * Fills the search result article layout from a SearchResultEventPageModel. The model already
 * holds every visibility flag, text, URL and color, so onPopulateView only copies them into views.
 * onInitializeLayout attaches a ClickDispatcher built from this component and 3 to the root view.
 */
package com.syrino.android.features.search.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultArticleBinding
import com.syrino.android.extensions.load
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.search.models.SearchResultEventPageModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import app.handlers3.ClickDispatcher

class SearchResultEventPageComponent(model: SearchResultEventPageModel) :
        BaseComponent<SearchResultEventPageComponent, SearchResultEventPageModel>(model) {

    val b by AutoComponentViewBinding(this) {
        ComponentSearchResultArticleBinding.bind(rootView)
    }

    override fun getLayoutResource(): Int = R.layout.component_search_result_article

    override fun onInitializeLayout(view: View) {
        rootView.setOnClickListener(ClickDispatcher(this, 3))
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        // Each toggled view gets its content only inside its block, while the border color, body
        // text, avatar and support text are written on every call.
        b.resultTypeBadge.toggleVisibilityWithAction(model.isTypeBadgeVisible, {
            setTitle(model.name)
        })
        b.spaceNameBadge.toggleVisibilityWithAction(model.isSpaceNameVisible, {
            setTitle(model.spaceName.get(this@SearchResultEventPageComponent))
        })
        b.spaceNameBadge.rightBorderColor = model.rightBorderColor
        b.body.text = model.title
        b.description.toggleVisibilityWithAction(model.isDescriptionVisible, {
            text = model.bodyText
        })
        b.attributionAvatar.setAvatarUrl(model.avatarURL)
        b.supportText.text = model.supportText
        b.articleImage.toggleVisibilityWithAction(model.isArticleImageVisible, {
            load(model.articleImageUrl)
        })
        // The play button is shown or hidden from the model flag alone, with no extra content to
        // set.
        b.playButton.visible(model.isPlayButtonVisible)
    }
}
