/*
 * Feed model for an event post card that also works as HTML-driven content. Its minimum height
 * comes only from the card and the feed host, and values assigned to it are dropped.
 */
package com.syrino.android.features.feed.components.events

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.utils.HtmlDrivenContent

class EventCompositeModel : PostCardCompositeModel<EventCompositeModel, EventCard>(), HtmlDrivenContent {
    override var onWebViewWindowLoaded: MNAction? = null
    override var minimumHeight: MNDimen
        get() = if (cardModel.hasMainImage() && feedHost.isHostDetailMode()) {
            MNDimen.fromDimensionRes(R.dimen.pixel_400dp)
        } else MNDimen.ZERO
        set(@Suppress("UNUSED_PARAMETER") value) {
            // The height is derived from the card, so assigned values are ignored
        }
}
