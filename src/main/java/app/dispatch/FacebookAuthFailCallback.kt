/*
 * Routes a single incoming value to one of many unrelated UI and network handlers, chosen by an
 * integer opcode fixed at construction. Each instance pairs that opcode with one captured object
 * (a fragment, component, model, listener or deferred), and acceptThrows casts both the captured
 * object and the incoming value to the types that branch expects. Nothing is shared between
 * branches; each one reads or mutates only its own captured object and the value it receives.
 * Opcodes 0 through 24 each select their own branch, and every other value, including negatives,
 * falls through to the padding adjustment at the deepest level.
 */
package app.dispatch

import android.text.Editable
import android.view.View
import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.extensions.alterPadding
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.ai.json.response.AiChatTextData
import com.syrino.android.features.chat.component.start.StartNewChatModel
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.ProductListItemSeeMoreModel
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.features.detail.components.LegacyCheerBarModel
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.components.events.EventInfoModel
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.features.live.views.fragments.JoinAsSpeakerFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkCreateSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.facebook.ExternalFacebookAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.profile.screens.SearchSegmentFragment
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.features.settings.components.SettingsSwitchCardModel
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.utils.ViewHelper
import com.syrino.android.ui.views.SpinnerView
import app.callbacks.dispatch.DispatchActionWithTarget
import app.actions3.ViewUpdateAction
import app.consumers2.MultiRunAction
import app.dispatch11.SwitchedErrorConsumer
import app.tasks2.CallbackRunnable
import app.listeners.ComposeDeepLinkUtil
import java.io.Serializable
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

/**
 * Immutable pairing of a captured target and a branch selector, usable anywhere an MNConsumer is
 * expected. Both fields are public JVM fields and set only in the constructor, so one instance
 * always runs the same branch against the same target. The captured value and the opcode must
 * agree: a captured object of the wrong type for its opcode throws ClassCastException when the
 * callback fires, not when it is built.
 */
public class FacebookAuthFailCallback(
    @JvmField val captured: Any?,
    @JvmField val opcode: Int
) : MNConsumer<Any?>, Serializable {

    // The opcode selects which of the bundled callback bodies handles the value.
    override fun acceptThrows(obj: Any?) {
        // Opcodes 0 to 6 are tested directly; from 7 on the chain switches to nested "not equal"
        // checks, so opcode 7 reaches the final else and 24 the innermost else.
        if (opcode == 0) {
            // Wraps a caller-supplied error consumer. The failure is logged at warn level before
            // the consumer is handed the same CommandError.
            val onError = captured as MNConsumer<CommandError>
            val commandError = obj as CommandError
            Timber.w("Failed to update installation with device token: " + commandError.message)
            MNCallback.safeInvoke(onError, commandError)
        } else if (opcode == 1) {
            val deepLinkContext = captured as DeepLinkContext
            val deepLinkError = obj as CommandError
            // Forwards the deep-link context and the error to ComposeDeepLinkUtil. The two string
            // arguments are fixed literals, and the error object is passed twice.
            ComposeDeepLinkUtil.signalDeepLinkError(deepLinkContext, "\$context", deepLinkError, "it", deepLinkError)
        } else if (opcode == 2) {
            val completableDeferred = captured as CompletableDeferred<Any?>
            val aiChatTextData = obj as AiChatTextData
            // Resolves the awaiting coroutine with the reply text wrapped as a success.
            // CompletableDeferred.complete returns false and changes nothing if the deferred
            // already finished, so a repeat delivery has no effect.
            completableDeferred.complete(SimpleResult.Success<Any?, Any?>(aiChatTextData.text))
        } else if (opcode == 3) {
            val baseConversationDetailFragment = captured as BaseConversationDetailFragment
            // The value is cast only to check its type; the tapped gutter model itself is not
            // read.
            obj as TextGutterModel
            // Opens the member screen for the conversation shown in the captured detail fragment,
            // passing its id and member count.
            ConversationMemberFragment.create(spaceId = baseConversationDetailFragment.conversation.id, mode = 0, memberCount = baseConversationDetailFragment.conversation.memberCount).show()
        } else if (opcode == 4) {
            val conversationListFragment = captured as ConversationListFragment
            obj as StartNewChatModel
            // Carries the text currently typed in the list's search bar into the member picker.
            ConversationListFragment.showConversationMember(conversationListFragment.searchBarComponent.model.searchTerm)
        } else if (opcode == 5) {
            val composerComponent = captured as ComposerComponent
            // Runs on every edit of the composer text. The input-limit indicator is refreshed
            // first, even while the composer is populating.
            val editable = obj as Editable
            composerComponent.binding.contentInputLimit.toggleVisibilityWithAction(composerComponent.model.showInputLimit, ComposerComponent.CharacterCountUpdater(composerComponent, editable))
            val draftPost: DraftPost<*> = (composerComponent.model as ComposerComponentModel).draftPost
            // While the component is filling itself in (populating is true), edits skip all draft
            // updates below. That way the text it loads is not written back into the draft.
            if (!composerComponent.populating) {
                val textWithMentionAnchors = composerComponent.binding.contentEditText.textWithMentionAnchors
                // Stores the text with mention anchors kept, not the plain Editable contents.
                draftPost.updateContent(textWithMentionAnchors)
                // Applies to polls and to quick posts flagged as questions. The flag takes the
                // return value of appendQuestionMark, so if that call returns false, the next edit
                // tries again.
                if (!draftPost.hasAddedQuestionMark && (draftPost is DraftPoll || (draftPost is DraftQuickPost && draftPost.isQuestion))) {
                    draftPost.hasAddedQuestionMark = composerComponent.binding.contentEditText.appendQuestionMark()
                }
                // Link resolution is only scheduled for quick posts that are not questions, have a
                // pending link and have not yet resolved one.
                if (!draftPost.hasResolvedLink && draftPost.hasPendingLink && draftPost is DraftQuickPost && !draftPost.isQuestion) {
                    val linkSpinner: SpinnerView = composerComponent.binding.linkSpinner
                    linkSpinner.visible()
                    composerComponent.rootView.handler.removeCallbacksAndMessages(null)
                    // All pending callbacks and messages on the handler are removed first (a null
                    // token matches everything). Each new edit therefore restarts a single 3000 ms
                    // timer instead of queueing another lookup. For example, three edits one
                    // second apart leave one runnable, firing 3 s after the last edit.
                    composerComponent.rootView.handler.postDelayed(CallbackRunnable(2, draftPost, composerComponent), 3000L)
                }
            }
        } else if (opcode == 6) {
            // Generic bridge: the captured Kotlin function receives the value unchanged, and its
            // result is discarded.
            val function = captured as (Any?) -> Any?
            function.invoke(obj)
        } else if (opcode != 7) {
            if (opcode != 8) {
                if (opcode != 9) {
                    if (opcode != 10) {
                        if (opcode != 11) {
                            if (opcode != 12) {
                                if (opcode != 13) {
                                    if (opcode != 14) {
                                        if (opcode != 15) {
                                            if (opcode != 16) {
                                                if (opcode != 17) {
                                                    if (opcode != 18) {
                                                        if (opcode != 19) {
                                                            if (opcode != 20) {
                                                                if (opcode != 21) {
                                                                    if (opcode != 22) {
                                                                        if (opcode != 23) {
                                                                            if (opcode != 24) {
                                                                                // Reached for any opcode not matched above, for
                                                                                // example 25 or -1. The captured layout is padded at
                                                                                // the bottom by the container's measured height.
                                                                                val frameLayout = captured as FrameLayout
                                                                                val containerComponent = obj as ContainerComponent
                                                                                val rootView: View? = containerComponent.rootView
                                                                                // If the container has no root view yet, the padding
                                                                                // is left untouched.
                                                                                if (rootView != null) {
                                                                                    frameLayout.alterPadding(bottom = rootView.height)
                                                                                }
                                                                            } else {
                                                                                val webJSHooks = captured as WebJSHooks
                                                                                // The contact list is handed straight to the
                                                                                // JavaScript bridge's success function; only the
                                                                                // outer list type is cast.
                                                                                webJSHooks.jsFunctions.getContactsSuccess(obj as List<Nothing>)
                                                                            }
                                                                        } else {
                                                                            // Passes the tapped switch card and its current
                                                                            // toggled state to the captured two-argument
                                                                            // listener.
                                                                            val onToggled = captured as MNBiConsumer<SettingsSwitchCardModel, Boolean>
                                                                            val settingsSwitchCardModel = obj as SettingsSwitchCardModel
                                                                            MNCallback.safeInvoke(onToggled, settingsSwitchCardModel, settingsSwitchCardModel.toggled)
                                                                        }
                                                                    } else {
                                                                        val searchFragment = captured as SearchFragment
                                                                        val badgeModel = obj as BadgeModel
                                                                        val tag = badgeModel.tag
                                                                        // Badges are told apart by their tag string. Only
                                                                        // "sort" and "space_filter" are handled; any other
                                                                        // tag, or a null handler, makes the tap do nothing.
                                                                        if (tag == "sort") {
                                                                            val onSortClickedHandler = searchFragment.viewModel.onSortClickedHandler
                                                                            onSortClickedHandler?.accept(badgeModel)
                                                                        } else if (tag == "space_filter") {
                                                                            val onSpaceFilterClickedHandler = searchFragment.viewModel.onSpaceFilterClickedHandler
                                                                            onSpaceFilterClickedHandler?.accept(badgeModel)
                                                                        }
                                                                    }
                                                                } else {
                                                                    val searchSegmentFragment = captured as SearchSegmentFragment
                                                                    obj as TextGutterModel
                                                                    // Any tap on the gutter scrolls the captured segment
                                                                    // back to its top.
                                                                    searchSegmentFragment.scrollToTop()
                                                                }
                                                            } else {
                                                                val event = captured as Event
                                                                obj as ChecklistItemModel<*>
                                                                // Opens the event's post and pins it to the event's
                                                                // current instance index, so recurring events open
                                                                // on that occurrence.
                                                                ContentController.selectPostId(event.id).withInstanceIndex(event.currentInstance.index).go()
                                                            }
                                                        } else {
                                                            val internalPlanAboutFragment = captured as InternalPlanAboutFragment
                                                            obj as ProductListItemSeeMoreModel
                                                            // Shows the product list for the fragment's bundle,
                                                            // with the plan already selected there.
                                                            ProductListPopup.forBundle(internalPlanAboutFragment.bundle, internalPlanAboutFragment.selectedPlan).show()
                                                        }
                                                    } else {
                                                        val baseInternalOnboardingFragmentModel = captured as BaseInternalOnboardingFragmentModel
                                                        obj as InternalOnboardingHeaderModel
                                                        // The header model is only type-checked; the click
                                                        // is delegated to the onboarding model.
                                                        baseInternalOnboardingFragmentModel.onHeaderClicked()
                                                    }
                                                } else {
                                                    val externalProfilePhotoFragmentModel = captured as ExternalProfilePhotoFragmentModel
                                                    obj as ExternalSignedInAsModel
                                                    // Tapping the signed-in-as row starts the account
                                                    // management strategy.
                                                    externalProfilePhotoFragmentModel.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
                                                }
                                            } else {
                                                val externalFacebookAuthFragmentModel = captured as ExternalFacebookAuthFragmentModel
                                                val authError = obj as CommandError
                                                // The pending flag is cleared on every failure,
                                                // before any dialog, so the screen no longer treats
                                                // authorization as in progress.
                                                externalFacebookAuthFragmentModel.authorizationPending = false
                                                // Errors reporting code 19 close without a dialog;
                                                // all other codes show the error. Either way the
                                                // screen then navigates back.
                                                if (!authError.isCode(19)) {
                                                    DialogUtil.showError(authError)
                                                }
                                                externalFacebookAuthFragmentModel.goBack()
                                            }
                                        } else {
                                            val externalNetworkCreateSignUpFragmentModel = captured as ExternalNetworkCreateSignUpFragmentModel
                                            obj as ExternalSocialSignInButtonModel
                                            // Starts the LinkedIn sign-in as a bypass strategy,
                                            // passing the network category screen and the
                                            // create-network strategy as the two further
                                            // arguments.
                                            externalNetworkCreateSignUpFragmentModel.beginBypassStrategy(ExternalOnboardingStrategy.LINKEDIN_AUTH, ExternalOnboardingScreen.NETWORK_CATEGORY, ExternalOnboardingStrategy.CREATE_NETWORK)
                                        }
                                    } else {
                                        val baseExternalOnboardingFragmentModel = captured as BaseExternalOnboardingFragmentModel
                                        val inviteRequestUpdateData = obj as InviteRequestUpdateData
                                        // The invite update is handed to the listener through
                                        // AppUtil.runOnUiThread rather than invoked on the calling
                                        // thread.
                                        AppUtil.runOnUiThread { baseExternalOnboardingFragmentModel.inviteRequestListener(inviteRequestUpdateData) }
                                    }
                                } else {
                                    (captured as GeneralMembersListFragment.RecyclerViewAdapter).onFetchFail(obj as CommandError)
                                }
                            } else {
                                val joinAsSpeakerFragment = captured as JoinAsSpeakerFragment
                                val mirrored = obj as Boolean
                                // Sets the preview video's mirror flag directly from the incoming
                                // Boolean.
                                joinAsSpeakerFragment.cameraPreviewComponent.wrappedView.video.mirror = mirrored
                            }
                        } else {
                            val buttonModel = captured as ButtonModel
                            val buttonError = obj as CommandError
                            // The button leaves its busy state before the error dialog appears, so
                            // it can be tapped again.
                            buttonModel.markIdle()
                            DialogUtil.showError(buttonError)
                        }
                    } else {
                        val memberFeedFragment = captured as MemberFeedFragment
                        obj as NavigationButtonModel
                        // The person id is logged before navigating to that person's profile.
                        Timber.d("Launching Profile for " + memberFeedFragment.person.id)
                        val person = memberFeedFragment.person
                        FragmentNavigator.showFragment(ProfileFragment.createForUser(person.id))
                    }
                } else {
                    val eventComposite = captured as EventComposite
                    obj as EventInfoModel
                    // The info model is only type-checked; any update to it just refreshes the
                    // composite's title.
                    eventComposite.refreshTitle()
                }
            } else {
                val largeLocationPromptCard = captured as LargeLocationPromptCard
                // The incoming value is a completion action. It is wrapped together with the card
                // in a ViewUpdateAction, built once so that every success path below runs the same
                // action.
                val callback = obj as MNAction
                val viewUpdateAction: MNAction = ViewUpdateAction(1, largeLocationPromptCard, callback)
                // An already completed prompt skips location work and runs the action at once.
                if (largeLocationPromptCard.prompt.isCompleted) {
                    viewUpdateAction.run()
                } else {
                    // With a guessed or real location on record, a fresh device fix is attempted.
                    // Without either, the current user is committed with nothing changed here.
                    if (User.current().hasGuessedLocation || User.current().hasRealLocation()) {
                        // Without location permission, or with tracking off, the card only resets
                        // its transition state; the completion action is not run.
                        if (DevicePermissionHandler.hasPermission(DevicePermissionHandler.Permission.LOCATION) && LocationTracker.isEnabled) {
                            val locationLatitude: Double? = LocationTracker.getLocationLatitude(true)
                            val locationLongitude: Double? = LocationTracker.getLocationLongitude(true)
                            // Either coordinate missing counts as no fix: a GPS error is shown,
                            // the card is reset, and the user is left unchanged.
                            if (locationLatitude == null || locationLongitude == null) {
                                DialogUtil.showError(R.string.error_gps_unavailable)
                                largeLocationPromptCard.clearTransitionState()
                            } else {
                                val current = User.current()
                                current.setLatitude(locationLatitude)
                                current.setLongitude(locationLongitude)
                                // A real fix replaces the guess, so the guessed flag is cleared
                                // before committing.
                                current.setHasGuessedLocation(false)
                                // The commit runs through the navigator's subscription handler.
                                // Success goes through the shared view-update action and failure
                                // through a consumer bound to the card.
                                current.commitChanges(FragmentNavigator.subscriptionHandler, DispatchActionWithTarget(viewUpdateAction, 6), SwitchObjectConsumer(largeLocationPromptCard, 6))
                            }
                        } else {
                            largeLocationPromptCard.clearTransitionState()
                        }
                    } else {
                        // Same commit path as above, but with different wrappers for the success
                        // action and the failure consumer.
                        User.current().commitChanges(FragmentNavigator.subscriptionHandler, MultiRunAction(1, viewUpdateAction), SwitchedErrorConsumer(largeLocationPromptCard, 5))
                    }
                }
            }
        } else {
            val legacyCheerBarComponent = captured as LegacyCheerBarComponent
            obj as LegacyCheerBarModel
            // A tap while a cheer is still running, or after the current user has already cheered,
            // is ignored. This stops the same person from cheering twice.
            if (!legacyCheerBarComponent.cheerInProgress && !legacyCheerBarComponent.card.hasCurrentUserCheered()) {
                // The view is reset to its collapsed form and repopulated before cheerOrJoin runs,
                // so that call starts from the collapsed layout.
                legacyCheerBarComponent.listDirty = false
                ViewHelper.removeViews(legacyCheerBarComponent.cheerDetailLayout)
                ViewHelper.showViews(legacyCheerBarComponent.cheerCollapseLayout)
                legacyCheerBarComponent.populateView()
                legacyCheerBarComponent.cheerOrJoin()
            }
        }
    }
}
