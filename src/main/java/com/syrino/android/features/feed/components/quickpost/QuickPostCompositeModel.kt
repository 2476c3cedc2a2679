/*
 * Supplies the card's height rules for QuickPostComposite, which reads height for the card and its
 * fixed container height. A post with a main image that is not cropped gets a fixed 562dp height
 * in the feed, or a 400dp minimum height in detail mode. Every other case wraps its content with
 * no minimum.
 */
package com.syrino.android.features.feed.components.quickpost

import com.syrino.android.R
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.models.QuickPostCard

class QuickPostCompositeModel : PostCardCompositeModel<QuickPostCompositeModel, QuickPostCard>()
{
    override var height: MNDimen
        get() = if (cardModel.hasMainImage() && !cardModel.hasCroppedImage && !feedHost.isHostDetailMode())
        {
            MNDimen.fromDimensionRes(R.dimen.pixel_562dp)
        }
        else
        {
            MNDimen.WRAP_CONTENT
        }
        set(_height) {}

    override var minimumHeight: MNDimen
        get() = if (cardModel.hasMainImage() && !cardModel.hasCroppedImage && feedHost.isHostDetailMode())
        {
            MNDimen.fromDimensionRes(R.dimen.pixel_400dp)
        }
        else
        {
            MNDimen.ZERO
        }
        set(_minimumHeight) {}
}
