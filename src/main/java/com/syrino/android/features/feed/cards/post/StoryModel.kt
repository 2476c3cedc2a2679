/*
 * Holds a story component's inputs: a post card that starts as PostCard.empty(), and a feed
 * context that defaults to -1.
 */
package com.syrino.android.features.feed.cards.post

import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class StoryModel : BaseComponentModel<StoryModel>() {
    var postCard : PostCard = PostCard.empty()
        set(value) {
            field = value
        }

    var feedContext : Int = -1
}
