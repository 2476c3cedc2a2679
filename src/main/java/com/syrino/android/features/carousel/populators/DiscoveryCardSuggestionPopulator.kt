/*
 * Fills a suggestion card. A tap on the whole card or on its text opens the suggestion's link
 * through UrlUtil. A CustomSuggestionData shows its flex space's avatar and name; any other
 * suggestion shows the current network's light avatar and name. The title and a 1dp border are
 * then applied.
 */
package com.syrino.android.features.carousel.populators

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter.SuggestionViewHolder
import com.syrino.android.features.welcomechecklist.models.json.data.CustomSuggestionData
import com.syrino.android.features.welcomechecklist.models.json.data.SuggestionData
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.ViewHelper

class DiscoveryCardSuggestionPopulator(
    adapter: DiscoveryCardAdapter,
    fragment: MBFragment,
    holder: DiscoveryCardAdapter.SuggestionViewHolder,
) : DiscoveryCardBasePopulator<SuggestionViewHolder>(adapter, fragment, holder) {

    fun populate(suggestion: SuggestionData) {
        // The same action is attached to both the card root and the text view, so a tap on either
        // one opens the link.
        ViewHelper.setOnClickToViews(MNAction { UrlUtil.handleUrl(suggestion.link) }, mHolder.itemView, mHolder.suggestionText)
        if (suggestion is CustomSuggestionData) {
            mHolder.spaceImage.setAvatarUrl(suggestion.flexSpace.avatarUrl)
            mHolder.spaceName.setTextAsHtml(suggestion.flexSpace.name)
        } else {
            mHolder.spaceImage.setAvatarUrl(Network.current().lightAvatarUrl)
            mHolder.spaceName.setTextAsHtml(Network.current().name)
        }
        mHolder.spaceImage.setSize(30)
        mHolder.suggestionText.setTextAsHtml(suggestion.title)
        ColorPainter.paintBackgroundStroke(
            mHolder.itemView,
            R.dimen.pixel_1dp,
            ifDarkLight(R.color.grey_7, R.color.semantic_placeholder)
        )
    }
}
