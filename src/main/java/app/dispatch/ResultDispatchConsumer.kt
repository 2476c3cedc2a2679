/*
 * Implements a second serializable MNConsumer that sends each result by caseIndex to one of eight
 * handlers, casting the captured first and second values and the result per branch. The branches
 * cover a failed user fetch during payment resolution, finishing the main activity and queueing a
 * navigation action, and sharing a referral link from a deep link. They also cover falling back to
 * an empty hosts list, paging RSVP instances, updating an event card, passing a networks page to
 * its loader and confirming a wallet. The second constructor types first as MNConsumer, which
 * matches branches 0, 3 and 6, where first is a consumer.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.events.screens.RsvpMembersList
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.onboarding.external.screens.searchnetwork.ExternalNetworksLoader
import com.syrino.android.features.web3.components.ConfirmWalletComposite
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.LinkModel
import timber.log.Timber
import java.io.Serializable

/** Callback shared by several screens; [caseIndex] selects which handler runs. */
class ResultDispatchConsumer : MNConsumer<Any?>, Serializable {

    /**
     * It fixes the branch. Values 0 to 6 have their own cases, and any other value runs the
     * wallet-confirm branch.
     */
    val caseIndex: Int
    val first: Any?
    val second: Any?

    constructor(caseIndex: Int, first: Any?, second: Any?) {
        this.caseIndex = caseIndex
        this.first = first
        this.second = second
    }

    // Same fields, with the captured values given in the opposite order.
    constructor(second: Any?, first: MNConsumer<*>?, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.second = second
        this.first = first
    }

    override fun acceptThrows(result: Any?) {
        when (caseIndex) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val completionConsumer = first as MNConsumer<CommandError>
                val errors = second as CommandError
                val error         = result as CommandError

                // The incoming error is only logged; completionConsumer receives the CommandError
                // captured as second at construction.
                Timber.w("Payment Resolution Failed: User Fetch Failed: ${error.message}")
                MNCallback.safeInvoke(completionConsumer, errors)
            }
            1 -> {
                val mainActivity = first as MainActivity
                val callback         = second as MNAction

                val hasSearched = result as Boolean
                // When hasSearched is false the activity finishes. In either case the callback is
                // added to FragmentNavigator.pendingMainFragmentActions.
                if (!hasSearched) {
                    mainActivity.finish()
                }
                FragmentNavigator.pendingMainFragmentActions.add(callback)
            }
            2 -> {
                val handler     = first as SubscriptionHandler
                val deepLinkContext    = second as DeepLinkContext
                val linkData = result as ReferralLinkData

                // Opens the share card for the referral link in the handler's view context, then
                // signals success on the deep link context.
                AppUtil.launchShareCard(handler.viewContext, linkData.referralLink)
                deepLinkContext.signalSuccess()
            }
            3 -> {
                val fragment                 = second as AboutFlexSpaceFragment
                @Suppress("UNCHECKED_CAST")
                val callback         = first as MNConsumer<List<*>>
                val error                  = result as CommandError

                Timber.w("Could not obtain hosts list: %s", error.message)
                // A failed hosts fetch still calls the callback, with an empty list.
                callback.accept(ArrayList<Any>())
            }
            4 -> {
                val nextModel          = first as LinkModel
                val rsvpMembersList = second as RsvpMembersList
                val prevModel      = result as LinkModel

                Timber.d("Paginate to Next Instance Index...")
                // The next link gets spinner alignment style 2 and goes busy while RsvpMembersList
                // moves one instance forward. Errors go to ErrorConsumer case 5 along with the
                // link.
                nextModel.setSpinnerAlignmentStyle(2)
                nextModel.markBusy()
                rsvpMembersList.navigateInstance(1, ErrorConsumer(nextModel, 5))
            }
            5 -> {
                val eventCard               = first as EventCard
                val action                = second as MNAction
                val eventData = result as EventData

                // The fetched event replaces the card's post before onFeedDataUpdated runs, and
                // the captured action runs last.
                eventCard.feedData.post = eventData
                eventCard.onFeedDataUpdated()
                action.run()
            }
            6 -> {
                val loader                 = second as ExternalNetworksLoader
                val networksPageConsumer = first as MNConsumer<Any?>

                // The loader receives both the page consumer and the result, cast to ListData.
                loader.handleNetworksPage(networksPageConsumer, result as ListData<*>)
            }
            else -> {
                val confirmButtonModel = first as ButtonModel
                val composite = second as ConfirmWalletComposite
                val clickedModel = result as ButtonModel

                // The confirm button goes busy before the model's confirm handler, if one is set,
                // receives ErrorConsumer case 10 with that button.
                confirmButtonModel.markBusy()

                (composite.model as ConfirmWalletModel).onConfirmClickHandler?.accept(ErrorConsumer(confirmButtonModel, 10))
            }
        }
    }
}
