/*
 * Dispatches one callback value to one of several UI or data actions, chosen by the kind given at
 * construction. The first and second slots hold the two collaborators that each branch casts back
 * to concrete types, and value is the callback argument, which kinds 2, 3 and 6 ignore. All casts
 * are unchecked `as`, so a kind paired with the wrong slot types throws ClassCastException only
 * when a value is accepted, not when the consumer is built. Java serialization of an instance
 * succeeds only if both slot objects are serializable too.
 */
package app.actions11

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.extensions.navigationBus
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.ListData
import callbacks.fragments.FragmentCallback
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import java.io.Serializable
import kotlinx.coroutines.launch
import app.actions7.MultiEventConsumer
import app.dispatch9.ComponentAction

/**
 * Serializable consumer whose kind picks one of nine behaviours; kind 7, and kind 9 and above,
 * fall to the final branch.
 */
class ActionConsumer(val kind: Int, val first: Any?, val second: Any?) :
    MNConsumer<Any?>,
    Serializable {

    /**
     * The suppression covers casts to generic consumer types and the wallet collection cast, which
     * erasure leaves unchecked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(value: Any?) {

        when (kind) {
            // The link model is marked busy first, then a primary action is built from a
            // ComponentAction of kind 4 around it and run at once.
            3 -> {
                val locationInfoModel = first as LinkModel
                val eventInfoComposite = second as EventInfoComposite
                locationInfoModel.markBusy()
                eventInfoComposite.createPrimaryAction(ComponentAction(locationInfoModel, 4)).action.run()
            }

            1 -> {
                val rsvpType = first as RsvpResponse
                val rsvpMembersFragment = second as RsvpMembersFragment
                // Value must be the instance index as a String; any other type throws here.
                val instanceIndex = value as String

                // With rsvpType YES, the loop below updates MAYBE, NO and NONE, making three
                // calls. An rsvpType outside this array would update all four.
                val responses = arrayOf(RsvpResponse.YES, RsvpResponse.MAYBE, RsvpResponse.NO, RsvpResponse.NONE)

                // Refresh every response list except the one for the current RSVP type
                for (otherResponse in responses) {
                    if (otherResponse != rsvpType) {
                        rsvpMembersFragment.updateResponseInstance(instanceIndex, otherResponse)
                    }
                }
            }
            2 -> {
                val actionCardModel = first as ActionCardModel
                val action = second as MNAction

                // The card is marked busy before the action runs, so it is already marked when the
                // action starts.
                actionCardModel.markBusy()
                action.run()
            }
            0 -> {
                val courseContentFragment = first as CourseContentFragment
                val postDataHolder = second as PostCard

                courseContentFragment.navigationCardModel.markBusy()
                // Both callbacks wrap the same fragment with kind 2; the post id and prompt type
                // come from the card.
                courseContentFragment.space.courseFeature.handleCourseworkNavigation(
                    postDataHolder.postId,
                    postDataHolder.post.promptType,
                    FragmentCallback(courseContentFragment, 2), MultiEventConsumer(courseContentFragment, 2)
                )
            }
            4 -> {
                val testPostFragment = first as PostFragment
                // Value must be a Boolean; false does nothing. On true the flag is set before
                // navigation runs, and a null action leaves only the flag set.
                val navigationAction = second as MNAction?
                if (value as Boolean) {
                    testPostFragment.dirtyCheckSuppressed = true
                    if (navigationAction != null) {
                        navigationAction.run()
                    }
                }
            }
            5 -> {
                val refreshCallback = first as MNAction
                val callback = second as MNConsumer<in AssetData>?
                refreshCallback.run()
                MNCallback.safeInvoke(callback, value as AssetData)
            }
            6 -> {
                val createCommunityFragment = first as LegacyButtonComponent
                val fragment = second as ExpiredSubscriptionPopup

                // getInstance may return null, and dismissal is enabled only when a dialog exists.
                val dialog = FullScreenContainerDialog.getInstance()
                if (dialog != null) {
                    dialog.enableDismiss(true)
                }
                // send is a suspend call, so it is launched in the component's lifecycle scope and
                // is cancelled if that lifecycle is destroyed first.
                createCommunityFragment.lifecycleScope.launch { fragment.navigationBus.send(PopToNetworkRoot()) }
            }
            8 -> {
                val wallets = first as Wallets
                val onSuccess = second as MNConsumer<in Int>

                // Items are appended, not replaced, and paging stops; if the list holds 3 items,
                // onSuccess gets 3 whatever the earlier wallet count was.
                val listData = value as ListData<*>

                // Erasure means element types are not checked here, so a non-Wallet element fails
                // only when it is later read as a Wallet.
                wallets.items.addAll(listData.items as Collection<Wallet>)
                wallets.hasNext = false
                onSuccess.accept(listData.size())
            }
            else -> {
                val recyclerAdapter = first as ComponentAdapter<*>
                val consumer = second as MNConsumer<in CommandError>?
                val error = value as CommandError

                // The adapter's own error handler runs before the caller's consumer.
                MNCallback.safeInvoke(recyclerAdapter.postFetchErrorHandler, error)
                MNCallback.safeInvoke(consumer, error)

                // The flags are cleared only after both handlers, so the handlers still see the
                // fetch state as it was.
                recyclerAdapter.fetchingPrevious = false
                recyclerAdapter.forceRefreshing = false
            }
        }
    }
}
