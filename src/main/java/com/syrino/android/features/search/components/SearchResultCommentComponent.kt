/*
 * Displays a comment search result: a type badge, the comment text, the author's avatar and name,
 * and either the comment's image or a large author avatar. onPopulateView reads the tag type and
 * comment data and sets each view. onRenderLayout is empty, and taps go to a FeedClickListener
 * built from this component. The space badge is forced hidden, unlike in the article result.
 */
package com.syrino.android.features.search.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultCommentBinding
import com.syrino.android.extensions.load
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.feed.screens.FeedClickListener
import com.syrino.android.features.search.models.SearchResultCommentModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SearchResultCommentComponent(model: SearchResultCommentModel)
    : BaseComponent<SearchResultCommentComponent, SearchResultCommentModel>(model)
{
    override fun getLayoutResource(): Int = R.layout.component_search_result_comment

    override fun onInitializeLayout(view: View) {
        // The tap opens the comment's post, scrolled to the comment (FeedClickListener 2).
        rootView.setOnClickListener(FeedClickListener(this, 2))
    }

    override fun onPopulateView() {
        model.tagTypeData.run {
            // The badge shows only for a non-blank tag type name; this@run refers to the tag type
            // data, not the badge.
            binding.resultTypeBadge.toggleVisibilityWithAction(name.isNotBlank()) {
                setTitle(this@run.name)
            }
        }

        binding.spaceNameBadge.toggleVisibilityWithAction(false) {
            // The space badge is always hidden for comments
        }

        model.commentData.run {
            // The comment text is set with no blank check, so even an empty text is written to the
            // view.
            binding.description.text = HtmlUtil.stripHtml(text)
            binding.attributionAvatar.setAvatarUrl(user.avatarUrl)
            binding.supportText.text = HtmlUtil.stripHtml(user.fullName)

            // hasImage drives two views that must stay in step, the comment image and the large
            // avatar.
            val hasImage = imageUrl.isNotBlank() || embeddedLink.imageUrl.isNotBlank()

            binding.commentImage.toggleVisibilityWithAction(hasImage) {
                // The comment's own imageUrl takes precedence, and the embedded link's image is
                // used only when imageUrl is blank.
                load(imageUrl.ifBlank { embeddedLink.imageUrl })
            }

            // Only the embedded link can mark a comment as a video; the play marker does not
            // depend on hasImage.
            binding.playButton.visible(embeddedLink.isVideo)
            // The large avatar is toggled on the opposite condition to the image. For example,
            // both URLs blank gives hasImage false, so the image is hidden and the avatar appears.
            binding.largeAttributionAvatar.toggleVisibilityWithAction(!hasImage) {
                setAvatarUrl(user.avatarUrl)
            }
        }
    }

    override fun onRenderLayout() {}

    val binding: ComponentSearchResultCommentBinding by AutoComponentViewBinding(this) {
        ComponentSearchResultCommentBinding.bind(rootView)
    }
}
