/*
 * Fills a network card holder from NetworkData. The base populator provides the bottom section and
 * makes the card layout, title and subtitle clickable; then come a privacy badge, logo, name,
 * subtitle and theme colors.
 */
package com.syrino.android.features.carousel.populators

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.ViewHelper

class DiscoveryCardCommunityPopulator(
    adapter: DiscoveryCardAdapter,
    fragment: MBFragment,
    holder: DiscoveryCardAdapter.NetworkViewHolder
) : DiscoveryCardBasePopulator<DiscoveryCardAdapter.NetworkViewHolder>(
    adapter,
    fragment,
    holder
) {

    fun populate(network: NetworkData) {
        populateBottom(network)
        setClickHandler(
            network,
            mHolder.communityLayout,
            mHolder.communityTitleTextView,
            mHolder.communitySubtitleTextView
        )

        // When createPrivacyBadge returns null, the badge view is removed; otherwise the view gets
        // the model and is shown. The elvis only fires on that null, because both also blocks
        // return their non-null receiver.
        BadgeModel
            .createPrivacyBadge(Network.from(network), 2)
            ?.also { mHolder.communityPrivacyBadge.setBadgeModel(it) }
            ?.also { ViewHelper.showViews(mHolder.communityPrivacyBadge) }
            ?: ViewHelper.removeViews(mHolder.communityPrivacyBadge)

        mHolder.communityLogo.load(network.avatarImageUrl)
        mHolder.communityTitleTextView.text = network.name
        mHolder.communitySubtitleTextView.text = network.subtitle
        // The background and both text colors come from the same theme, so the text color always
        // matches the button color it is painted on.
        ColorPainter.paintBackground(mHolder.communityLayout, network.theme.buttonColor)
        mHolder.communityTitleTextView.setTextColor(network.theme.textOnButtonColor)
        mHolder.communitySubtitleTextView.setTextColor(network.theme.textOnButtonColor)
    }
}
