/*
 * Displays an article search result: a type badge, a space badge, the title, an optional
 * description, the creator's avatar and name, an optional image and a play marker. onPopulateView
 * reads the model's tag type and post data and shows or hides each optional view by a condition.
 * Post text is passed through HtmlUtil.stripHtml before it is shown. onRenderLayout does nothing,
 * and taps go to an ActionClickListener built from this component.
 */
package com.syrino.android.features.search.components

import android.view.View
import card.actions.ActionClickListener
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultArticleBinding
import com.syrino.android.extensions.load
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.search.models.SearchResultArticleModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SearchResultArticleComponent(model: SearchResultArticleModel)
    : BaseComponent<SearchResultArticleComponent, SearchResultArticleModel>(model)
{
    override fun getLayoutResource(): Int = R.layout.component_search_result_article

    override fun onInitializeLayout(view: View) {
        // The tap opens the article as a post card (ActionClickListener 2).
        rootView.setOnClickListener(ActionClickListener(this, 2))
    }

    override fun onPopulateView() {

        // The badge shows only when the tag type has a non-blank name, and a name made only of
        // whitespace counts as blank.
        model.tagTypeData.run {
            binding.resultTypeBadge.toggleVisibilityWithAction(name.isNotBlank()) {
                // this@run points at the tag type data's name, not at the badge that receives the
                // action.
                setTitle(this@run.name)
            }
        }

        model.postData.run {
            binding.resultTypeBadge.toggleVisibilityWithAction(model.tagTypeData.name.isNotBlank()) {
                setTitle(model.tagTypeData.name)
            }

            binding.spaceNameBadge.run {
                // The space badge appears only for a named space that is not of the network type,
                // so network-type spaces get no space label.
                toggleVisibilityWithAction(spaceTag.name.isNotBlank() && !spaceTag.isNetworkType()) {
                    // The name is resolved through get, with this component as the argument,
                    // instead of being used directly as a string.
                    setTitle(spaceTag.name.get(this@SearchResultArticleComponent))
                }

                // The border follows the space's header color and is set even when the badge ends
                // up hidden.
                setRightBorderColor(spaceTag.theme.headerColor)
            }

            binding.body.text = HtmlUtil.stripHtml(title)

            binding.description.toggleVisibilityWithAction(simpleText.isNotBlank()) {
                text = HtmlUtil.stripHtml(simpleText)
            }

            binding.attributionAvatar.setAvatarUrl(creator.avatarUrl)
            binding.supportText.text = HtmlUtil.stripHtml(creator.fullName)

            // The image shows when either URL is non-blank. The post's own image wins, so with
            // mainImageUrl "" and an embedded image URL present, the embedded one is loaded.
            binding.articleImage.toggleVisibilityWithAction(mainImageUrl.isNotBlank() || embeddedLink.imageUrl.isNotBlank()) {
                val mainImage = mainImageUrl

                load(mainImage.ifBlank { embeddedLink.imageUrl })
            }

            // The play marker does not depend on the image check: it shows if the post or its
            // embedded link is a video.
            binding.playButton.visible(isVideo || embeddedLink.isVideo)
        }
    }

    override fun onRenderLayout() {
    }

    val binding: ComponentSearchResultArticleBinding by AutoComponentViewBinding(this) {
        ComponentSearchResultArticleBinding.bind(rootView)
    }
}
