/*
 * Carries the feed host and post card that a cheer bar needs; both default to their EMPTY or
 * empty() values, so they are never null.
 */
package com.syrino.android.features.detail.components

import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class LegacyCheerBarModel : BaseComponentModel<LegacyCheerBarModel>() {

    var feedHost: FeedScreenHost = FeedScreenHost.EMPTY
    var cardModel: PostCard = PostCard.empty()
}
