/*
 * Dispatches on type to five unrelated deferred tasks: finishing a feed refresh, refreshing
 * network search results from the search bar, refreshing the current user for an onboarding cancel
 * screen, toggling a cheer on a post card, and opening a message-all popup for an event card.
 * target and argument must match the casts of the chosen branch, or runThrows throws
 * ClassCastException. Types 2 and 3 hand their follow-up work to the callbacks they pass on.
 */
package com.syrino.android.features.feed.screens

import onboarding.actions.CancelOrLeaveAction
import app.actions8.TaggedAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.onboarding.external.screens.searchnetwork.ExternalNetworkSearchFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragmentModel
import com.syrino.android.ui.dialogs.LoadingDialog
import app.handlers.FeatureActionConsumer

import java.io.Serializable

import timber.log.Timber

/**
 * Action shared by several screens; [type] selects which one runs and what [target] and [argument] hold.
 */
class FeedDeferredAction(
    val type: Int,
    val target: Any,
    val argument: Any
) : MNAction, Serializable {

    override fun runThrows() {
        when (type) {
            0 -> {
                val baseFeedFragment = target as BaseFeedFragment
                val action = argument as MNAction
                // The fragment is told the refresh is complete before the chained action runs.
                baseFeedFragment.onRefreshComplete()
                action.run()
            }
            1 -> {
                val searchBarModel = target as SearchBarModel
                val searchModel = argument as ExternalNetworkSearchFragmentModel
                Timber.d("Refreshing Search Results to reflect current search arguments: " + searchBarModel.searchTerm)
                // A blank term (empty or whitespace only) only clears the loader and keeps its
                // previous search argument. A term such as "ab" clears it, sets "ab" as the
                // argument and notifies the results.
                if (!searchBarModel.searchTerm.isBlank()) {
                    searchModel.networksLoader.clear()
                    searchModel.networksLoader.searchArgument = searchBarModel.searchTerm
                    searchModel.resultsModel.notifyDataSetChanged()
                } else {
                    searchModel.networksLoader.clear()
                }
                // Applied in both branches.
                searchModel.resultsModel.markDirty()
            }
            2 -> {
                val cancelProgressModel = target as InternalCancelProgressFragmentModel
                val buttonModel = argument as ButtonModel
                // Both refresh callbacks receive the same progress model and button model.
                User.current().refresh(
                    CancelOrLeaveAction(0, cancelProgressModel, buttonModel),
                    FeatureActionConsumer(3, cancelProgressModel, buttonModel)
                )
            }
            3 -> {
                val postCard = target as PostCard
                val onDismiss = argument as MNConsumer<*>
                Timber.d("Toggle Cheer Selected")
                // The dialog is shown before toggleCheer is called, and this action does not close
                // it.
                LoadingDialog.showDark()
                postCard.toggleCheer(FragmentNavigator.getSubscriptionHandler(), TaggedAction(onDismiss, 9))
            }
            else -> {
                val eventCard = target as EventCard
                val preSelectedOption = argument as RsvpResponse
                Timber.d("Send Message Selected")
                // The chosen RSVP response becomes a one-element list of preselected options.
                EventMessageAllPopup.create(eventCard, preSelectedOptions = arrayListOf(preSelectedOption)).show()
            }
        }
    }
}
