/*
 * Serializable MNConsumer that switches on caseIndex and casts both the stored target and the
 * incoming value t to the types each case expects. Only some cases take a CommandError; others
 * take an AiChatBooleanData, an Int, a String or a BaseComponent. The steps log or show an error,
 * close the loading dialog, reset component state, or forward the value to the target. A
 * mismatched target or value throws ClassCastException. Any caseIndex above 14, or below 0,
 * reaches the final PersonThinData branch.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.ai.json.response.AiChatBooleanData
import com.syrino.android.features.carousel.adapters.DiscoveryMembersAdapter
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragmentModel
import com.syrino.android.features.payments.PlanAboutLauncher
import com.syrino.android.features.settings.fragments.billing.UpdateAddressFragment
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.ListCreatorContainerComponent
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber
import java.io.Serializable

// Handles the value passed in for the case picked by caseIndex, using the given target.
class SwitchedErrorConsumer(
    val target: Any,
    val caseIndex: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        when (caseIndex) {
            // Case 0 passes the error straight to the deep link context.
            0 ->
                (target as DeepLinkContext).signalError(t as CommandError)
            // The deferred is completed with a Success that wraps the response field.
            // CompletableDeferred.complete has no effect if the deferred was already completed.
            1 ->
                (target as CompletableDeferred<Any>).complete(
                    SimpleResult.Success<Any?, Any?>((t as AiChatBooleanData).response),
                )
            2 ->
                (target as DiscoveryMembersAdapter).let {
                    (t as CommandError).message
                    // Case 2 casts t to CommandError and closes the loading dialog.
                    LoadingDialog.close()
                }
            3 ->
                (target as AvatarBarModel).let { avatarBarModel ->
                    t as Int
                    // Case 3 expects t to be an Int. The avatar bar is marked dirty first and then
                    // idle, in that order.
                    avatarBarModel.markDirty()
                    avatarBarModel.markIdle()
                }
            4 ->
                (target as MemberListComponent).let { memberListComponent ->
                    Timber.d((t as CommandError).message)
                    // The list is re-rendered before hasPendingChange is cleared, so the flag is
                    // still true while renderAndPopulate runs.
                    memberListComponent.renderAndPopulate()
                    memberListComponent.hasPendingChange = false
                }
            5 ->
                (target as LargeLocationPromptCard).let { card ->
                    DialogUtil.showError(t as CommandError)
                    // After the error dialog is shown, the prompt card's transition state is
                    // cleared.
                    card.clearTransitionState()
                }
            6 ->
                (target as EventComposite).let { eventComposite ->
                    t as CommandError
                    EventComposite.Companion.let {
                        eventComposite.run {
                            containerComponent.run {
                                // On this error the four RSVP views are removed from the event's
                                // container: the top divider, the title, the presence bar and the
                                // bottom divider.
                                removeChild(rsvpPresenceTopDivider)
                                removeChild(rsvpTitleComponent)
                                removeChild(rsvpPresenceBar)
                                removeChild(rsvpPresenceBottomDivider)
                            }
                        }
                    }
                }
            7 ->
                (target as LiveBroadcastFragment).let { liveBroadcastFragment ->
                    t as CommandError
                    LiveBroadcastFragment.Companion.let {
                        // The error goes to the fragment's own joinErrorHandler before the loading
                        // dialog is closed.
                        liveBroadcastFragment.joinErrorHandler.accept(t)
                        LoadingDialog.close()
                    }
                }
            // Case 8 hands the error to the adapter's onFetchFail.
            8 ->
                (target as GeneralMembersListFragment.RecyclerViewAdapter).onFetchFail(
                    t as CommandError,
                )
            9 ->
                (target as ExternalNetworkCategoryFragment).let { externalNetworkCategoryFragment ->
                    t as Int
                    (externalNetworkCategoryFragment.viewModel as ExternalNetworkCategoryFragmentModel)
                        .footerModel
                        ?.run {
                            // The footer changes only when footerModel is non-null. The next
                            // button reads as Next if any category is selected and as Skip if none
                            // is; for example, zero of five selected gives Skip. markDirty runs in
                            // both cases.
                            if ((
                                    externalNetworkCategoryFragment.viewModel as ExternalNetworkCategoryFragmentModel
                                ).getCategories().any { it.isSelected }
                            ) {
                                setNextButtonAsNext()
                            } else {
                                setNextButtonAsSkip()
                            }
                            markDirty()
                        }
                }
            10 ->
                (target as PlanAboutLauncher.BundleNavigationBuilder).onFailure(t as CommandError)
            11 ->
                (target as ButtonGutterModel).let { buttonGutterModel ->
                    t as CommandError
                    UpdateAddressFragment.Companion.let {
                        // Case 11 shows the error dialog first and then returns the gutter button
                        // to idle.
                        DialogUtil.showError(t)
                        buttonGutterModel.markIdle()
                    }
                }
            12 ->
                (target as WebJSHooks).let { webJSHooks ->
                    Timber.d("Multi-Item Menu Selection: [${t as String}]")
                    webJSHooks.jsFunctions.multiMenuSelect(t)
                }
            13 ->
                (target as Ref.BooleanRef).let { booleanRef ->
                    ListCreatorContainerComponent.Companion.let {
                        // This case can only clear the shared flag. A busy component's model sets
                        // booleanRef.element to false, and an idle one leaves it unchanged. Across
                        // several calls, a single busy component is therefore enough to leave the
                        // flag false.
                        if ((t as BaseComponent<*, *>).model.isBusy) {
                            booleanRef.element = false
                        }
                    }
                }
            14 ->
                (target as FlexSpace).let { flexSpace ->
                    PostFragment.create(DraftPoll.createForSpace(flexSpace, t as String)).show()
                }
            else ->
                (target as PersonThinData).let { member ->
                    t as CommandError
                    // The fallback branch logs only the member's id, not the error message.
                    Timber.e("Failed to unblock the member ${member.id}")
                }
        }
    }
}
