/*
 * Holds the state behind the move-post screen: the post being moved, the title, search bar and
 * recycler models, and a paged list of candidate spaces. When a new search term arrives, the list
 * is cleared, which resets paging and marks the recycler dirty, so the next fetchNext starts again
 * at page 1 with the current term. Choosing a space opens a dialog offering to keep or remove
 * interactions. Either choice dismisses the dialog and calls movePostToSpace, which shows a
 * loading dialog while the network call runs and invokes the caller's callback only on success.
 */
package com.syrino.android.features.content.posts.moving.fragments

import androidx.lifecycle.ViewModel
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.component.searchbar.style.LightSearchBarStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.generic.LegacyListIndexablePageableModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import timber.log.Timber

class MovePostFragmentModel : ViewModel() {

    /**
     * Inner-class instance: it reads post and searchBarModel.searchTerm each time it fetches, not
     * when it is constructed.
     */
    val searchResults = SearchResults()

    val titleModel = TitleModel().apply {
        this.toggleBottomDivider(false)
        this.colorStyle = TitleColorStyle.DEFAULT_LIGHT
        setTitle(R.string.move_to_ellipsis)
    }

    val searchBarModel = SearchBarModel().apply {
        style = LightSearchBarStyle()
        onNewSearchTermListener = MNAction {
            searchResults.clear()
        }
        setSearchHint(R.string.search)
    }

    val recyclerModel = RecyclerModel()

    /**
     * Replaced by the fragment from its argument; both the tag query and the move request read it
     * at call time.
     */
    var post = PostCard.empty()

    fun signalSpaceClicked(handler: SubscriptionHandler, space: Tag, onPostMoved: MNAction) {
        val dialog = SmallDialog()
        SmallDialog.SmallDialogBuilder(dialog).apply {
            withTitle(R.string.keep_interactions_title)
            // The subtitle template is filled with the chosen space's name and the post's friendly
            // type name.
            withSubtitle(MNString.fromStringRes(R.string.keep_interactions_subtitle_template, space.name, post.postTypeFriendly))
            addAction(
                ActionWithTitle(
                    R.string.keep_interactions,
                    {
                        dialog.dismiss()
                        // The two actions differ only in the keepInteractions flag passed on: true
                        // here, false below.
                        movePostToSpace(handler, space, true, onPostMoved)
                    },
                    false
                )
            )
            addAction(
                ActionWithTitle(
                    R.string.remove_interactions,
                    {
                        dialog.dismiss()
                        movePostToSpace(handler, space, false, onPostMoved)
                    },
                    false
                )
            )
        }.show()
    }

    fun movePostToSpace(handler: SubscriptionHandler, tag: Tag, keepInteractions: Boolean, onPostMoved: MNAction) {
        // Closed in both the success and the error callback, so the loading dialog never outlives
        // the request.
        LoadingDialog.showDark()

        NetworkPresenter.movePost(
            handler,
            post.postId,
            tag.tagData,
            keepInteractions,
            {
                LoadingDialog.close()
                // onPostMoved runs only on success; on error the dialog closes and the screen
                // stays open.
                onPostMoved.run()
            },
            { LoadingDialog.close() }
        )
    }

    inner class SearchResults : LegacyListIndexablePageableModel<Tag>() {

        /**
         * Only forward paging is offered; hasPrevious is fixed at false, and fetchPrevious just
         * reports zero items.
         */
        override val loadStrategy: InfiniteLoadStrategy = InfiniteLoadStrategy.FORWARD

        /**
         * One-based page counter, advanced once for every response received.
         */
        private var page = 1
        override var hasNext: Boolean = true
        override val hasPrevious: Boolean = false

        override fun fetchNext(
                handler: SubscriptionHandler,
                onSuccess: MNConsumer<Int>,
                onError: MNConsumer<CommandError>
        ) {
            // The owning space id and the post type are sent along with the current search term,
            // the page and a page size of DEFAULT_PER_PAGE.
            NetworkPresenter.getTags(
                handler,
                longArrayOf(post.owningSpaceId),
                post.postType,
                term = searchBarModel.searchTerm,
                page = page,
                perPage = DEFAULT_PER_PAGE,
                onSuccess = { tagsList -> onTagsReceived(onSuccess, tagsList) },
                onError = { onError.accept(it) }
            )
        }

        override fun fetchPrevious(
                handler: SubscriptionHandler,
                onSuccess: MNConsumer<Int>,
                onError: MNConsumer<CommandError>
        ) {
            Timber.e("Not Supported: Fetch Previous Invoked")
            // Reports zero items, so a caller waiting on this request still completes.
            onSuccess.accept(0)
        }

        internal fun onTagsReceived(onSuccess: MNConsumer<Int>, tagsList: ListData<TagData>) {
            // The page advances even on an empty reply. Example: a first reply of 20 tags moves
            // page to 2, and an empty reply then sets hasNext to false so no further page is
            // requested. A short, non-empty reply leaves hasNext true, so one more request is
            // needed to find the end.
            page++
            if (tagsList.isNotEmpty()) {
                items.addAll(tagsList.items.map { tag -> Tag.create(tag) })
            } else {
                hasNext = false
            }
            // The caller receives the number of tags in this reply, which is 0 when it was empty.
            onSuccess.accept(tagsList.size())
        }

        override fun clear() {
            super.clear()
            // Resetting page and hasNext lets paging start over from the first page for the new
            // search term.
            page = 1
            hasNext = true

            // Marks the recycler dirty so that it redraws after its items were cleared.
            recyclerModel.markDirty()
        }

    }

    companion object {
        private const val DEFAULT_PER_PAGE = 20
    }

}
