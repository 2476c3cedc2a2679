/*
 * Routes clicks by type. 0 resets a feed query screen's filters and sort. 1 runs a stored action.
 * 2 opens the post behind a search-result comment, scrolled to that comment. Any other value
 * forwards the click to a FieldEditText. target must be of the class the chosen branch casts it
 * to, or the cast throws ClassCastException.
 */
package com.syrino.android.features.feed.screens

import android.view.View

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.search.components.SearchResultCommentComponent
import com.syrino.android.ui.views.FieldEditText
import app.consumers.FollowErrorConsumer

/**
 * Click listener shared by several views; [type] selects which one handles the click on [target].
 */
class FeedClickListener(
    val target: Any,
    val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val feedQueryFragment = target as FeedQueryFragment
                // Filters are cleared entirely, while sort is set back to the default instead of
                // being left empty.
                feedQueryFragment.filterGroup.clearSelection()
                // Reselect the space's default sort option
                val allCheckboxes = feedQueryFragment.sortGroup.allCheckboxes
                // Scans the sort checkboxes in order and toggles only the first whose entry id
                // equals the space's default sort id. If none matches, the sort selection is left
                // as it is.
                for (i in allCheckboxes.indices) {
                    if (FeedQueryFragment.getEntryFromCheckbox(allCheckboxes[i]).id ==
                        feedQueryFragment.space.feedFeature.defaultFeedSortId
                    ) {
                        feedQueryFragment.sortGroup.toggleIndex(i)
                        break
                    }
                }
            }
            1 -> {
                val defaultClickHandler = target as MNAction
                defaultClickHandler.run()
            }
            2 -> {
                // Opens the comment's post with a spinner shown, asks it to scroll to that
                // comment's id, and passes navigation errors to FollowErrorConsumer(6).
                val searchResultCommentComponent = target as SearchResultCommentComponent
                (ContentController.selectPostId(searchResultCommentComponent.model.commentData.postId)
                    .withScrollToCommentId(searchResultCommentComponent.model.commentData.id)
                    .withSpinner(true) as PostNavigationBuilder)
                    .withErrorHandler(FollowErrorConsumer(6))
                    .go()
            }
            else -> {
                val fieldEditText = target as FieldEditText
                // The clicked view is passed along with the call.
                fieldEditText.onInputClicked(view)
            }
        }
    }
}
