/*
 * Runs one of four deferred steps, selected by codePosition, with two untyped slots cast per
 * branch. The steps count down pending fetches, sync a draft's caption flag before continuing,
 * start a live broadcast, or refresh search state. Properties are declared after runThrows and set
 * in init from the constructor parameters.
 */
package app.consumers2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.search.SearchResults
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import timber.log.Timber
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger

class TaggedFetchAction(codePosition: Int, first: Any?, second: Any?) : MNAction, Serializable {

    @Throws(Throwable::class)
    override fun runThrows() {
        when (codePosition) {
            0 -> {
                // Each run decrements the shared counter. The action fires at zero and on any
                // later run, so a count of 3 fires on the third run.
                if ((first as AtomicInteger).decrementAndGet() <= 0) {
                    Timber.d("All pending data fetched.")
                    MNCallback.safeInvoke(second as MNAction)
                }
            }

            1 -> {
                // Only a draft with an uploaded video copies the asset's captions flag. The action
                // in second runs either way.
                if ((first as DraftQuickPost).hasUploadedVideoAsset) {
                    first.isCaptionsEnabled = first.attachedVideoAsset.isCaptionsEnabled
                }
                (second as MNAction).run()
            }

            2 -> {
                ((first as LiveBroadcastFragment).onSetupTitle())
                first.broadcast.addOnPropertyChangedCallback(first.broadcastObserver)
                first.broadcast.initializeCamera()
                first.setupSpeakerList(true)
                first.joinMeeting(second as ChimeMeetingData, true)
            }

            else -> {
                // A non-blank term pushes the term and spaceId into SearchResults and refreshes
                // the results list, while a blank one clears SearchResults. Badges, phase and both
                // dirty marks are updated in either case.
                if (!(first as SearchBarModel).searchTerm.isBlank()) {
                    Timber.d("Refreshing Search Results to reflect current search arguments: ${first.searchTerm}, ${(second as SearchFragmentModel).spaceId}")
                    SearchResults.setSearchTermAndSpaceId(first.searchTerm, second.spaceId)
                    second.searchResultsModel.notifyDataSetChanged()
                }
                else SearchResults.clear()
                (second as SearchFragmentModel).filterAndSortBadgeListModel.setBadges(second.buildFilterAndSortBadges())
                second.updatePhaseForSearchState()
                second.filterAndSortBadgeListModel.markDirty()
                second.searchResultsModel.markDirty()
            }
        }
    }

    val first: Any?
    val second: Any?
    val codePosition: Int

    init {
        this.codePosition = codePosition
        this.first = first
        this.second = second
    }
}
