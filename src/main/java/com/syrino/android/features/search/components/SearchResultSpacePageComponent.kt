/*
 * Renders a space-page search result as an article-style row and sends navigation to the result's
 * space. Both the row click and openSpacePage send a NavigateToSpace command with the space tag's
 * id and the attribution "space_page" over MBApplication.navigationBus. onPopulateView fills the
 * badges, title, description, creator attribution, image and play button from model.postData. Each
 * text view whose source is blank is hidden.
 */
package com.syrino.android.features.search.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.contexts.MBApplication
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.databinding.ComponentSearchResultArticleBinding
import com.syrino.android.extensions.load
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.search.models.SearchResultSpacePageModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import kotlinx.coroutines.launch

class SearchResultSpacePageComponent(
    model: SearchResultSpacePageModel
) : BaseComponent<SearchResultSpacePageComponent, SearchResultSpacePageModel>(model) {
    val binding by AutoComponentViewBinding(this) { ComponentSearchResultArticleBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_search_result_article

    override fun onInitializeLayout(view: View) {
        rootView.setOnClickListener {
            // The click listener is an ordinary callback, so the bus send runs in a coroutine
            // launched on the application scope.
            MBApplication.scope.launch {
                MBApplication.navigationBus.send(
                    NavigateToSpace(
                        spaceId = model.postData.spaceTag.id,
                        attribution = "space_page"
                    )
                )
            }
        }
    }

    override fun onRenderLayout() {}

    /** Opens the result's space page, with the same attribution as the row click. */
    internal suspend fun openSpacePage() {
        MBApplication.navigationBus.send(NavigateToSpace(spaceId = model.postData.spaceTag.id, attribution = "space_page"))
    }

    override fun onPopulateView() {
        val tagData = model.tagTypeData
        binding.resultTypeBadge.toggleVisibilityWithAction(
            visible = tagData.name.isNotBlank(),
            visibleAction = {
                setTitle(tagData.name)
            })

        val postData = model.postData
        // Uses the same condition and title as the badge call above, read directly from the model.
        binding.resultTypeBadge.toggleVisibilityWithAction(
            visible = model.tagTypeData.name.isNotBlank(),
            visibleAction = {
                setTitle(model.tagTypeData.name)
            })

        // Visibility here depends on the space tag name being non-blank, not on the post having
        // tags as in the simple post row. Network-type spaces still hide the badge.
        binding.spaceNameBadge.toggleVisibilityWithAction(
            visible = postData.spaceTag.name.isNotBlank() && !postData.spaceTag.isNetworkType(),
            visibleAction = {
                setTitle(postData.spaceTag.name.get(this@SearchResultSpacePageComponent))
            })
        // Applied whether or not the badge ends up visible.
        binding.spaceNameBadge.setRightBorderColor(postData.spaceTag.theme.headerColor)

        // Title and simple text each have their own view, shown only when non-blank and stripped
        // of HTML.
        binding.body.toggleVisibilityWithAction(
            visible = postData.title.isNotBlank(),
            visibleAction = {
                text = HtmlUtil.stripHtml(postData.title)
            })

        binding.description.toggleVisibilityWithAction(
            visible = postData.simpleText.isNotBlank(),
            visibleAction = {
                text = HtmlUtil.stripHtml(postData.simpleText)
            })

        binding.attributionAvatar.setAvatarUrl(postData.creator.avatarUrl)
        binding.supportText.text = HtmlUtil.stripHtml(postData.creator.fullName)

        // Follows the same rule as the post image: mainImageUrl first, falling back to the
        // embedded link image. When both are blank the view is hidden and nothing is loaded.
        binding.articleImage.toggleVisibilityWithAction(
            visible = postData.mainImageUrl.isNotBlank() || postData.embeddedLink.imageUrl.isNotBlank(),
            visibleAction = {
                val mainImageUrl = postData.mainImageUrl
                val imageUrl = if (mainImageUrl.isBlank()) postData.embeddedLink.imageUrl else mainImageUrl
                load(imageUrl)
            })
        // The play button follows the post or embedded-link video flag, whether or not an image is
        // shown.
        binding.playButton.visible(postData.isVideo || postData.embeddedLink.isVideo)
    }
}
