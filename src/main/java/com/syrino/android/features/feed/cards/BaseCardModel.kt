/*
 * Base model for feed card components, holding the hosting screen, the shown feed card and height
 * settings. Subclasses override onCardModelUpdate, which the cardModel setter calls only when the
 * new card has feed data, so the empty default never triggers it.
 */
package com.syrino.android.features.feed.cards

import com.syrino.android.app.component.HeightAdjustableModel
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.ui.components.todo_base.BaseComponentModel

abstract class BaseCardModel<M, FC> : BaseComponentModel<M>(), HeightAdjustableModel {

    var feedHost: FeedScreenHost = FeedScreenHost.EMPTY

    @Suppress("UNCHECKED_CAST")
    open var cardModel: FC = FeedCard.empty() as FC
        set(value) {
            field = value
            // The setter casts to FeedCard, so FC must be a FeedCard type.
            if ((value as FeedCard).feedData.isNotEmpty()) {
                onCardModelUpdate()
            }
        }

    override var height: MNDimen = MNDimen.WRAP_CONTENT
    override var minimumHeight: MNDimen = MNDimen.ZERO

    open fun onCardModelUpdate() {}
}
