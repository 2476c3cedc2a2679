/*
 * Card model base whose cardModel starts as the empty PostCard and can be replaced with any
 * PostCard through an unchecked cast to PC.
 */
package com.syrino.android.features.feed.components

import com.syrino.android.features.feed.cards.BaseCardModel
import com.syrino.android.features.feed.models.PostCard

open class PostCardCompositeModel<M : PostCardCompositeModel<M, PC>, PC : PostCard>
    : BaseCardModel<M, PC>()
{
    @Suppress("UNCHECKED_CAST")
    fun setCardModelAsPostCard(model: PostCard)
    {
        this.cardModel = model as PC
    }

    @Suppress("UNCHECKED_CAST")
    override var cardModel: PC = PostCard.empty() as PC
}
