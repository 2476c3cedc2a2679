/*
 * Binds a flex space to a discovery carousel card: the base populator fills the bottom area and
 * click handling, then this code sets the privacy badge, logo, texts and colours. The super title
 * comes from the space's collection in the current network, falling back to the silo name. Card
 * background and all text colours come from the space's override theme.
 */
package com.syrino.android.features.carousel.populators

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.toMNString
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.fragments.MBFragment

class DiscoveryCardFlexSpacePopulator(
    adapter: DiscoveryCardAdapter,
    fragment: MBFragment,
    holder: DiscoveryCardAdapter.FlexSpaceViewHolder
) : DiscoveryCardBasePopulator<DiscoveryCardAdapter.FlexSpaceViewHolder>(adapter, fragment, holder) {

    fun populate(space: FlexSpace) {
        populateBottom(space)

        setClickHandler(space, mHolder.cardLayout, mHolder.titleTextView, mHolder.subtitleTextView)

        // A null privacy badge hides the view and skips setting a model.
        val badge = BadgeModel.createPrivacyBadge(space, 2)
        mHolder.privacyBadge.toggleVisibilityWithAction(badge != null) {
            mHolder.privacyBadge.setBadgeModel(badge)
        }

        mHolder.logo.load(space.lightAvatarUrl)

        // The current network's collections are searched in order for the space's collectionId; no
        // match or a null name falls back to siloName.
        val collection = Network.current().flexSpaceCollections.firstOrNull {
            it.id == space.collectionId
        }

        val superText = collection?.name?.toMNString()
            ?: space.siloName

        mHolder.superTitleTextView.setText(superText)
        mHolder.titleTextView.text = space.name
        mHolder.subtitleTextView.text = space.subtitle

        ColorPainter.paintBackground(mHolder.cardLayout, space.overrideTheme.buttonColor)

        // The super title uses a half-transparent form of the same text colour as the title and
        // subtitle.
        mHolder.superTitleTextView.setTextColor(space.overrideTheme.textOnButtonColor.toHalfTransparent())
        mHolder.titleTextView.setTextColor(space.overrideTheme.textOnButtonColor)
        mHolder.subtitleTextView.setTextColor(space.overrideTheme.textOnButtonColor)
    }
}
