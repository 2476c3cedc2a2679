/*
 * Renders one poll search result row from SearchResultPollModel. onInitializeLayout gives the root
 * view an ActionClickListener, and onPopulateView fills the badges, title, poll-type icon and
 * creator attribution, taking most colors from poll.spaceTag.theme.
 */
package com.syrino.android.features.search.components

import android.view.View

import app.dispatch13.ActionClickListener

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentSearchResultPollBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.features.search.models.SearchResultPollModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SearchResultPollComponent(model: SearchResultPollModel) : BaseComponent<SearchResultPollComponent, SearchResultPollModel>(model)
{
    private val b by AutoComponentViewBinding(this) { ComponentSearchResultPollBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_search_result_poll

    override fun onInitializeLayout(view: View)
    {
        rootView.setOnClickListener(ActionClickListener(this, 5))
    }

    override fun onRenderLayout() {}

    override fun onPopulateView()
    {
        val data = model.tagTypeData
        b.resultTypeBadge.toggleVisibilityWithAction(data.name.isNotBlank()) {
            setTitle(data.name)
        }

        val poll = model.pollData
        // The space badge is shown only when the poll has tags and its space tag is not network
        // type; its right border color below is set in either case.
        b.spaceNameBadge.toggleVisibilityWithAction(
            poll.tags.isNotEmpty() && !poll.spaceTag.isNetworkType()
        ) {
            setTitle(poll.spaceTag.name.get(this@SearchResultPollComponent))
        }

        b.spaceNameBadge.setRightBorderColor(poll.spaceTag.theme.headerColor)

        b.body.text = HtmlUtil.stripHtml(poll.title)
        // Maps pollType strings to icons; any value other than the three listed falls back to the
        // same percent icon as "percentage".
        val image = when (poll.pollType)
        {
            "list" -> R.drawable.poll_multichoice_circle_24
            "percentage" -> R.drawable.poll_percent_circle_24
            "continuous" -> R.drawable.poll_hotcold_circle_24
            else -> R.drawable.poll_percent_circle_24
        }
        b.pollImage.setImageResource(image)

        // Icon tint: with a light button color the theme's text-on-button color is used, otherwise
        // ifDarkLight chooses between grey_7 and semantic_placeholder.
        val imageColor = if (poll.spaceTag.theme.isButtonColorLight)
        {
            poll.spaceTag.theme.textOnButtonColor
        }
        else
        {
            ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder)
        }

        ColorPainter.paintColor(b.pollImage, imageColor)
        // Passing true means the icon is always toggled visible, and its background takes the
        // theme's button color.
        b.pollImage.toggleVisibilityWithAction(true) { setBackgroundColor(poll.spaceTag.theme.buttonColor) }

        b.attributionAvatar.setAvatarUrl(poll.creator.avatarUrl)
        b.supportText.text = HtmlUtil.stripHtml(poll.creator.fullName)
    }
}
