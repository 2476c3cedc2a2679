/*
 * Holds the state for TagComponent. Tags come from the card when it is non-empty, otherwise from
 * the explicit tags list. Clicks go to an optional listener.
 */
package com.syrino.android.features.feed.components

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.data.models.Tag
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class TagModel
    : BaseComponentModel<TagModel>()
{
    var contrastStyle: Int = 0
    var card: PostCard = PostCard.empty()
    var tags: List<Tag> = emptyList()
    var composerMode: Boolean = false
    var isDetailMode: Boolean = false
    var onTagClickListener: MNBiConsumer<TagModel, Tag>? = null

    val tagList: List<Tag>
        get() = when
        {
            // A non-empty card wins even if its own tags are empty and the tags list is set.
            this.card.isNotEmpty -> this.card.tags
            this.tags.isNotEmpty() -> this.tags
            else -> emptyList()
        }

    fun signalTagClick(tag: Tag)
    {
        MNCallback.safeInvoke(onTagClickListener, this, tag)
    }
}
