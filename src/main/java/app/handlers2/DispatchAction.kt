/*
 * Runs one of four operations chosen by id, casting data and responder to the types that branch
 * needs. Ids 0 to 2 act locally. Every other id, negative ones included, passes the responder
 * Person to the network unblacklist call, with follow-up callbacks built from data.
 */
package app.handlers2

import com.syrino.android.app.analytics.ImpressionsTracker
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Person
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.webui.WebUiNavigator

import app.actions3.MultiConsumer
import app.dispatch.SwitchAction

import java.io.Serializable

import timber.log.Timber

class DispatchAction(val id: Int, val data: Serializable, val responder: Any) : MNAction, Serializable {

    override fun runThrows() {
        when (id) {
            0 -> {
                val tracker = responder as ImpressionsTracker
                // data must be an ArrayList<Long>, and each id in it is removed from the tracker's
                // reportedImpressions.
                for (impressionId in data as ArrayList<Long>) {
                    tracker.reportedImpressions.remove(impressionId)
                }
            }
            1 -> Feed.removeCard(responder as EventCard).also {
                // The follow-up action carried in data runs only after the card has been removed.
                MNCallback.safeInvoke(data as MNAction)
            }
            2 -> {
                Timber.d("View Filtered Calendar Selected")
                WebUiNavigator.inNetwork().run {
                    filteredCalendar((responder as EventCard).event)
                }.show().run {
                    Timber.d("Launching Web UI with New Result ID: $this")
                    MNCallback.safeInvoke(data as MNConsumer<String?>, this)
                }
            }
            else -> NetworkPresenter.unBlacklistMember(
                FragmentNavigator.subscriptionHandler,
                (responder as Person).id,
                SwitchAction(3, data as MNConsumer<Any?>, responder as Person), MultiConsumer(9)
            )
        }
    }

}
