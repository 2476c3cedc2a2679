/*
 * Renders one post search result row: a result-type badge, a space badge, the post text and
 * creator with HTML stripped, and either a post image or a question placeholder. The base class
 * supplies the layout id, onInitializeLayout wires the row click, and onPopulateView copies the
 * model's tagTypeData and postData into the bound views.
 */
package com.syrino.android.features.search.components

import android.view.View
import app.clicks2.MemberCardClickListener
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultSimplePostBinding
import com.syrino.android.extensions.load
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.search.models.SearchResultSimplePostModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SearchResultSimplePostComponent(
    model: SearchResultSimplePostModel
) : BaseComponent<SearchResultSimplePostComponent, SearchResultSimplePostModel>(model) {
    val binding by AutoComponentViewBinding(this) { ComponentSearchResultSimplePostBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_search_result_simple_post

    override fun onInitializeLayout(view: View) {
        // The whole row is clickable; the listener gets this component and the value 5 as given.
        rootView.setOnClickListener(MemberCardClickListener(this, 5))
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        val tagData = model.tagTypeData
        binding.resultTypeBadge.toggleVisibilityWithAction(
            visible = tagData.name.isNotBlank(),
            visibleAction = {
                setTitle(tagData.name)
            })

        val postData = model.postData
        // Shown only when the post has tags and its space tag is not of network type. The title is
        // resolved from the space tag name against this component.
        binding.spaceNameBadge.toggleVisibilityWithAction(
            visible = postData.tags.isNotEmpty() && !postData.spaceTag.isNetworkType(),
            visibleAction = {
                setTitle(postData.spaceTag.name.get(this@SearchResultSimplePostComponent))
            })
        // The border color is set even when the badge is hidden.
        binding.spaceNameBadge.setRightBorderColor(postData.spaceTag.theme.headerColor)

        binding.description.text = HtmlUtil.stripHtml(postData.text)
        binding.attributionAvatar.setAvatarUrl(postData.creator.avatarUrl)
        binding.supportText.text = HtmlUtil.stripHtml(postData.creator.fullName)
        // An image slot is needed when either the post's own image or its embedded link image is
        // non-blank.
        val showMainImage = !postData.mainImageUrl.isBlank() || !postData.embeddedLink.imageUrl.isBlank()
        // A tag whose type is exactly "Question" shows the question icon. It also keeps the image
        // slot visible when there is no picture.
        val showQuestionAttributes = postData.tags.any { it.type == "Question" }
        binding.playButton.visible(postData.isVideo || postData.embeddedLink.isVideo)
        binding.postQuestionIcon.visible(showQuestionAttributes)
        binding.postImage.toggleVisibilityWithAction(
            visible = showMainImage || showQuestionAttributes,
            visibleAction = {
                if (showMainImage) {
                    // The post's own image wins. For example, a blank mainImageUrl with a
                    // non-blank embedded image URL loads the embedded one.
                    val imageUrl = if (postData.mainImageUrl.isBlank())  postData.embeddedLink.imageUrl else postData.mainImageUrl
                    binding.postImage.load(imageUrl)
                } else {
                    // Questions without an image get a placeholder tinted with the theme's button color
                    binding.postImage.apply {
                        setImageResource(R.drawable.rounded_rectangle_4dp_fill)
                        setBackgroundColor(themeContext.buttonColor)
                    }
                }
            })
    }
}
