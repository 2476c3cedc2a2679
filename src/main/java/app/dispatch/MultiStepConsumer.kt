/*
 * Handles a single callback result using two values captured at construction, with the step chosen
 * by the integer kind. Each branch casts the captured values and the incoming value to fixed
 * types, then updates state or calls the captured callback. Branches cover session restore, Google
 * credential storage, live space and network feed loading, paged member fetch failures, button and
 * list refresh actions, plan purchase and settings edits. The secondary constructor takes the same
 * three values in reverse order.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.features.NetworkFeedImpl
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.extensions.setAll
import com.syrino.android.features.chat.data.start.ChatSelectableMembers
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.midetec.fragments.FlexSpaceCollectionFragment
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.live.models.LiveSelectableAttendees
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.settings.components.SettingsEditModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import timber.log.Timber
import java.io.Serializable

/** Consumer carrying two captured values, [target] and [secondary], whose handling is selected by [kind]. */
class MultiStepConsumer(
    val kind: Int,
    val target: Any,
    val secondary: Any,
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(obj: Any?) {
        when (kind) {
            0 -> {
                val callback = target as MNConsumer<Any>
                val subHandler = secondary as SubscriptionHandler
                val result = obj as AppSessionResult
                Timber.d("Session Restore Complete. Concluding Reboot Sequence...")
                // The callback is told true before finishBoot runs.
                MNCallback.safeInvoke(callback, true)
                App.finishBoot(subHandler, SwitchActionConsumer(0))
            }
            1 -> {
                val credentials = target as ExternalUserCredentials
                val onComplete = secondary as MNAction
                val accessToken = obj as String
                Timber.d("Google Authorization Successful")
                // The four clear calls run before setGoogleCredential, so the access token is
                // written last. onComplete fires only after that.
                credentials.clearEmail()
                credentials.clearPassword()
                credentials.clearMobileUserAccessToken()
                credentials.clearExternalCredentials()
                credentials.setGoogleCredential(accessToken)
                MNCallback.safeInvoke(onComplete)
            }
            2 -> {
                val result = secondary as MNAction
                // All the work is delegated to the static applyFetchedSpace, which gets the space,
                // the action and the fetched data.
                LiveSpaceImpl.applyFetchedSpace(target as LiveSpaceImpl, result, obj as LiveSpaceData)
            }
            3 -> {
                val onComplete = secondary as NetworkFeedImpl
                val callback = target as MNConsumer<Any>
                val networkFeed = obj as List<FeedCard>
                // take keeps at most the configured cap, so 30 cards with a cap of 20 yield the
                // first 20 ids. A cap larger than the list keeps every card. A negative cap makes
                // take throw IllegalArgumentException.
                val list = networkFeed.take(AppConfig.getLastSeenFeedIdsCap()).map {
                    it.id
                }
                onComplete.remoteTopFeedIds.setAll(list)
                // The callback receives the full list, not the trimmed id list.
                callback.accept(networkFeed)
            }
            4 -> {
                val members = secondary as ChatSelectableMembers
                val callback = target as MNConsumer<Any>
                val error = obj as CommandError
                Timber.e("Could not perform members fetch: ${error.message}")
                // The page counter is decremented by one, for example 3 becomes 2, before the
                // error is handed on.
                members.page = members.page - 1
                MNCallback.safeInvoke(callback, error)
            }
            5 -> {
                val component = target as LegacyButtonComponent
                val composite = secondary as EventInfoComposite
                obj as LegacyButtonModel
                // The model is marked busy before the action runs. markIdle is called only when
                // the composite invokes the lambda passed to createPrimaryAction.
                component.model.markBusy()
                composite.createPrimaryAction { component.model.markIdle() }.action.run()
            }
            6 -> {
                val component = target as RecyclerComponent
                val fragment = secondary as FlexSpaceCollectionFragment
                val recyclerModel = obj as RecyclerModel
                // Refreshing is turned on only if the component does not already report
                // refreshing. forceRefresh then runs in either case, with separate lambdas for
                // success and failure.
                if (!component.isRecyclerRefreshing()) {
                    fragment.recyclerComponent.toggleRecyclerRefreshing(true)
                }
                fragment.adapter.forceRefresh(
                    { fragment.onCollectionsReceived() },
                    { fragment.onFetchFailure() }
                )
            }
            7 -> {
                val attendees = secondary as LiveSelectableAttendees
                val callback = target as MNConsumer<Any>
                val error = obj as CommandError
                Timber.e("Could not perform members fetch: ${error.message}")
                // Same failure handling as kind 4, applied to the attendees page counter.
                attendees.page = attendees.page - 1
                MNCallback.safeInvoke(callback, error)
            }
            8 -> {
                val fragment = target as BaseAboutPlanFragment<*>
                val plan = secondary as PlanData
                val buttonModel = obj as LegacyButtonModel
                // The captured plan is passed along with the clicked button's model.
                fragment.onBuyButtonClicked(buttonModel, plan)
            }
            else -> {
                val editModel = secondary as SettingsEditModel
                val callback = target as MNConsumer<Any>
                val success = obj as Boolean
                // The edit model is set idle before the callback receives the result.
                editModel.markIdle()
                MNCallback.safeInvoke(callback, success)
            }
        }
    }

    /**
     * Reorders the arguments into the primary constructor, so that (secondary, target, kind)
     * becomes (kind, target, secondary). It requires target to be an MNConsumer.
     */
    constructor(secondary: Any, target: MNConsumer<Any>, kind: Int) : this(kind, target, secondary)
}
