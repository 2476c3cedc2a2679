/*
 * Builds a feed card shown when the user has no activity yet: a rounded grey container holding a
 * centred message and a button that shows a new PostFragment. All view building happens in
 * onSetupComponents. Each child's view is created from the inherited inflater before it is styled.
 * The container becomes the card's component, and the text and button become its children.
 * onPopulateView and onRenderLayout are empty, so nothing on the card depends on its model.
 */
package com.syrino.android.features.feed.cards.empty

import com.syrino.android.R
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.features.feed.cards.BaseFeedCardComponent
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel

class EmptyUserFeedCardComposite 
    constructor(model: EmptyUserFeedCardModel)
    : BaseFeedCardComponent<EmptyUserFeedCardComposite, EmptyUserFeedCardModel, FeedCard>(model)
{
    companion object {
        @JvmStatic
        fun create() : EmptyUserFeedCardComposite {
            // Factory that pairs the card with a fresh, empty model.
            return EmptyUserFeedCardComposite(EmptyUserFeedCardModel())
        }
    }

    // Built with the card, but its view is created only in onSetupComponents.
    private val container : ContainerComponent = ContainerComponent(ContainerModel())

    override fun onPopulateView() {

    }

    override fun onSetupComponents() {
        val board = container

        // The view is created before any margin, padding, style or colour is applied to it.
        board.createView(inflater)
        board.withTopMarginRes(R.dimen.pixel_15dp)
        board.withPaddingRes(R.dimen.pixel_30dp, R.dimen.pixel_30dp, R.dimen.pixel_60dp, R.dimen.pixel_60dp)
        board.setStyle(20)
        board.cornerRadius = CornerRadius.singleRes(R.dimen.pixel_4dp)
        board.model.setGrey2Color()
        addComponent(board)

        val text = TextComponent(TextModel())
        text.createView(inflater)
        text.setHorizontalAlignment(1)
        text.model.setStyle(TextStyle.TEXT_STYLE_3_WHITE_REGULAR)
        text.model.setText(R.string.no_activity_yet)
        board.addChild(text)

        val button = LegacyButtonComponent(LegacyButtonModel())
        button.createView(inflater)
        button.withTopMarginRes(R.dimen.pixel_30dp)
        button.setStyle(100)
        button.model.setTitle(R.string.create_post)
        // Each tap builds a new PostFragment and shows it.
        button.model.setOnClickHandler { PostFragment.create().show() }
        board.addChild(button)
    }

    override fun onRenderLayout() {

    }
}
