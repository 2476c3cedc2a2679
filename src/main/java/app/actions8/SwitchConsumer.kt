/*
 * Handles one argument, with the behaviour picked by caseIndex, and covers many small callbacks in
 * a single serializable class. Each branch casts target to the object it acts on and o to the
 * value it receives. It then closes dialogs, shows errors, refreshes lists, starts onboarding
 * strategies or sends requests. If a caseIndex is paired with the wrong target or argument type,
 * the cast throws ClassCastException. Some branches pass on new callbacks built the same way, from
 * a target and a case number, which chains one step into the next.
 */
package app.actions8

import app.dispatch.DispatchingAction
import dispatch2.MultiDispatchConsumer
import app.errors.CommandErrorConsumer
import app.network.consumers.ViewCallbackConsumer
import app.dispatch12.ClickAction
import onboarding.external.callbacks.NameSuggestionConsumer
import app.actions.SwitchingAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.LinkedInTokenData
import com.syrino.android.extensions.empty
import com.syrino.android.features.chat.component.start.ChatSelectableMemberModel
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.CallbackDispatcher
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.components.polls.PollComposite
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.features.midetec.presenters.network.pusher.events.FlexSpacePusherEventListener
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragment
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalAlertPendingApprovalFragmentModel
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.settings.fragments.SettingsDeleteAccountFragment
import com.syrino.android.features.web3.screens.ExternalSelectWalletModel
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.webui.WebUrls
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.ViewComponentModel
import com.syrino.android.ui.components.recycler.PaginationResult
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedChildListFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

// Shared consumer whose behaviour is selected by caseIndex; target holds the captured object.
class SwitchConsumer(@JvmField val target: Any?, @JvmField val caseIndex: Int) : MNConsumer<Any?>, Serializable {
    /**
     * Any caseIndex not listed below, including 16 and negative values, reaches the else branch
     * and needs a LegacyBaseTabbedChildListFragment target.
     */
    override fun acceptThrows(o: Any?): Unit = when (caseIndex) {
        0 -> {
            val navCmd = target as NavigationCommand
            val e = o as CommandError
            // The loading dialog is closed only when this command opened one through showLoading.
            // A caller-supplied errorConsumer takes the error; otherwise DialogUtil.showError
            // shows it.
            if (navCmd.showLoading) {
                LoadingDialog.close()
            }
            navCmd.errorConsumer?.accept(e) ?: DialogUtil.showError(e)
            Unit
        }
        1 -> {
            // Ignores o and runs the wrapped action, which adapts an MNAction into a consumer.
            val action = target as MNAction
            action.run()
            Unit
        }
        6 -> {
            val adapter = target as FaceExplorerComponent.HorizontalFaceListAdapter
            val ignored = o as CommandError
            LoadingDialog.close()
            Unit
        }
        8 -> {
            val composite = target as PollComposite<*, *, *>
            val btnModel = o as ViewComponentModel
            // The owning space tag name fills the public-responses template. composite.model must
            // be set and its cardModel must be a PollCard, or this throws.
            DialogUtil.showInfo(MNString.fromStringRes(R.string.public_responses_description_template, (composite.model!!.cardModel as PollCard).owningSpaceTag.name))
            Unit
        }
        2 -> {
            val fragment = target as BaseConversationDetailFragment
            val messageId = o as Long
            // Finds the message's position in fragment.conversation and maps it through
            // getAdapterIndex. An unknown id gives -1, and nothing is notified.
            val index = fragment.conversation.indexOfFirst { it.id == messageId }
            if (index >= 0) {
                // Refreshes the row before the message, signals the removal, then refreshes
                // whatever row now holds the same index. For a message at index 2 with 5 data
                // items, this gives a change at 1, a removal at 2 and, since 2 < 5, a change at 2.
                fragment.adapter.notifyItemChanged(fragment.adapter.getAdapterIndex(index - 1))
                fragment.adapter.notifyItemRemoved(fragment.adapter.getAdapterIndex(index))
                if (index < fragment.adapter.dataItemCount) {
                    fragment.adapter.notifyItemChanged(fragment.adapter.getAdapterIndex(index))
                }
            }
            Unit
        }
        3 -> {
            val fragment = target as ConversationMemberFragment
            val ignored = o as PaginationResult
            // After a page loads, this re-applies selection: each loaded model whose member id
            // matches a person in selectedPresence is selected again. Every model is cast to
            // ChatSelectableMemberModel.
            for ((index, model) in fragment.chatStartMembers.withIndex()) {
                if (fragment.selectedPresence.any { avatar -> (model as ChatSelectableMemberModel).memberData.id == avatar.person.id }) {
                    fragment.chatStartMembers.selectMemberAt(index)
                }
            }
            // This runs after selection, so once presence is full only the members left unselected
            // get disabled.
            if (fragment.selectedPresence.isFull()) {
                fragment.chatStartMembers.disableAllUnselected()
            }
            if (fragment.memberList.isRecyclerRefreshing()) {
                fragment.memberList.toggleRecyclerRefreshing(false)
            }
            // A full data-set refresh covers both the selection and the disabled states set above.
            fragment.adapter.notifyDataSetChanged()
            Unit
        }
        4 -> {
            val picker = target as GifPickerPopup
            val e = o as CommandError
            // Marks the picker as not initialized and shows the message, or an empty string when
            // the message is null. The error is then logged as a warning.
            picker.initialized = false
            DialogUtil.showError(e.message ?: String.empty())
            Timber.w(e)
            Unit
        }
        11 -> {
            val listener = target as FlexSpacePusherEventListener
            val space = o as FlexSpace
            // Refreshes the listener's user in the main activity's context. The success dispatcher
            // carries the received space together with the listener.
            listener.user.refresh(MBApplication.mainActivity, CallbackDispatcher(2, listener, space), CommandErrorConsumer(1))
            Unit
        }
        20 -> {
            // Collects resolved links into the captured list across calls. Each component adds its
            // resolvedLink only when hasResolvedLink is true.
            val links = target as MutableList<Any>
            val linkEdit = o as LinkEditComponent
            if (linkEdit.model!!.hasResolvedLink) {
                links.add(linkEdit.model!!.resolvedLink)
            }
            Unit
        }
        5 -> {
            val component = target as ProgressButtonComponent
            val result = o as DeepLinkResult
            // The button is set idle before the result is checked, so it leaves its progress state
            // on both success and failure. Failures are logged and shown.
            component.model!!.markIdle()
            if (!result.isSuccess()) {
                Timber.d("Navigation Failure: %s", result.originalError.message)
                DialogUtil.showError(result.originalError)
            }
            Unit
        }
        7 -> {
            val post = target as EventComposite
            val e = o as CommandError
            LoadingDialog.close()
            // Uses the server message when there is one, otherwise the generic try-again string
            // resolved through the composite.
            ToastUtil.showError(e.message ?: post.resolveString(R.string.error_try_again))
            Unit
        }
        9 -> {
            val builder = target as PostNavigationBuilder
            val e = o as CommandError
            // The builder's own failure handling takes the error.
            builder.onFailure(e)
            Unit
        }
        10 -> {
            val fragment = target as SavedPostsFragment
            val gutterModel = o as TextGutterModel
            // Scrolls the saved-posts feed to the top, whatever gutter model is passed.
            fragment.feedComponent.scrollToTop()
            Unit
        }
        12 -> {
            val fragment = target as InviteFragment
            val model = o as TextModel
            // Opens the web UI invite screen of the fragment's space on the request-to-join tab.
            WebUiNavigator.inSpace(fragment.space).invite(WebUrls.InviteTab.REQUEST_TO_JOIN_TAB).show()
            Unit
        }
        13 -> {
            val fragment = target as LiveBroadcastFragment
            val e = o as CommandError
            val message = e.message
            // A server message appears as an info dialog, and dismissing it runs ClickAction case
            // 4 on the fragment. Without a message, a generic error dialog dismisses into
            // DispatchingAction case 7.
            if (message != null) {
                DialogUtil.showInfo(MNString.fromString(message), onDismissed = ClickAction(fragment, 4))
            } else {
                DialogUtil.showError(onDismissed = DispatchingAction(fragment, 7))
            }
            Unit
        }
        14 -> {
            val adapter = target as SpaceMembersListFragment.RecyclerViewAdapter
            val error = o as CommandError
            // Passes the fetch failure to the adapter.
            adapter.onFetchFail(error)
            Unit
        }
        15 -> {
            val fragment = target as ExternalNetworkNameFragment
            val model = o as ExternalOnboardingFooterModel
            Timber.d("Requested Name Suggestion")
            val footerModel = fragment.viewModel.footerModel
            if (footerModel != null) {
                // Marks the action button busy, disables Next, then calls markDirty on the model.
                // When footerModel is null these steps are skipped, but the request is still sent.
                footerModel.isActionButtonBusy = true
                footerModel.isNextButtonEnabled = false
                footerModel.markDirty()
            }
            // Server time is read before the request and passed to NameSuggestionConsumer along
            // with the fragment. Errors go to MultiDispatchConsumer case 9.
            val serverTimeMillis = TimeKeeper.getInstance().serverTimeMillis
            NetworkPresenter.generateNetworkName(fragment, NameSuggestionConsumer(serverTimeMillis, fragment), MultiDispatchConsumer(fragment, 9))
            Unit
        }
        17 -> {
            // target may be null, so it is cast to a nullable bi-consumer. MNCallback.safeInvoke
            // then passes it the token and expiresIn.
            val callback = target as MNBiConsumer<String?, Long?>?
            val data = o as LinkedInTokenData
            MNCallback.safeInvoke(callback, data.token, data.expiresIn)
            Unit
        }
        18 -> {
            val fragmentModel = target as ExternalAlertPendingApprovalFragmentModel
            val ignored = o as ExternalSignedInAsModel
            // Starts account-management onboarding from the pending-approval model; case 22 does
            // the same from the wallet model.
            fragmentModel.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
            Unit
        }
        19 -> {
            val fragmentModel = target as InternalMembershipStatusFragmentModel
            val e = o as CommandError
            // The spinner is hidden before the error dialog shows.
            fragmentModel.spinnerModel.gone()
            DialogUtil.showError(e)
            Unit
        }
        21 -> {
            val fragment = target as SettingsDeleteAccountFragment
            val model = o as LegacyButtonModel
            // Marks the button busy, then deletes the account for the current network. Success
            // runs SwitchingAction case 4, and errors go to ViewCallbackConsumer case 14 with the
            // same button.
            model.markBusy()
            NetworkPresenter.deleteAccount(fragment, Network.current().id, SwitchingAction(4, fragment, model), ViewCallbackConsumer(model, 14))
            Unit
        }
        22 -> {
            val web3Model = target as ExternalSelectWalletModel
            val ignored = o as ExternalSignedInAsModel
            web3Model.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
            Unit
        }
        23 -> {
            val space = target as OwnableSpace
            val model = o as LinkModel
            // Opens the space's web UI settings.
            WebUiNavigator.inSpace(space).settings().show()
            Unit
        }
        else -> {
            val fragment = target as LegacyBaseTabbedChildListFragment<*>
            val e = o as CommandError
            // Loading and the refresh indicator are cleared before onLoadFailed runs, so the
            // failure handling starts from a non-loading state.
            fragment.isLoading = false
            fragment.recyclerComponent.toggleRecyclerRefreshing(false)
            fragment.onLoadFailed(e)
            Unit
        }
    }
}
