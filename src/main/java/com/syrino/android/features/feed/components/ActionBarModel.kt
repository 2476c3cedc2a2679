/*
 * Holds the action bar's state: the PostCard set through setFeedCardModel, plus the feed host and
 * a style value. The cheer and comment accessors read straight from that card. setFeedCardModel
 * must run before any accessor, because postCardModel is lateinit.
 */
package com.syrino.android.features.feed.components

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.ui.components.todo_base.BaseComponentModel

@StabilityInferred(parameters = 0)
class ActionBarModel : BaseComponentModel<ActionBarModel>() {

    var style = 0
    lateinit var postCardModel: PostCard

    /**
     * This is FeedScreenHost.EMPTY until a host is assigned, and BlockUserButton reads its
     * hostContext when building the root menu.
     */
    var feedHost: FeedScreenHost = FeedScreenHost.EMPTY

    fun hasCheered() = postCardModel.hasCurrentUserCheered()

    val cheerCount get() = postCardModel.cheerCount

    fun hasCommented() = postCardModel.hasCurrentUserCommented

    val commentCount get() = postCardModel.commentCount

    /**
     * Also applies the card's contextTheme, so the bar takes the post's theme, and returns this
     * for chaining.
     */
    fun setFeedCardModel(postCardModel: PostCard) = apply {
        this.postCardModel = postCardModel
        setThemeContext(postCardModel.contextTheme)
    }

    /**
     * Only the exact status "processing" counts, so any other status, including one in different
     * case, is treated as ready.
     */
    fun isPostProcessing(): Boolean {
        return postCardModel.postStatus == "processing"
    }
}
