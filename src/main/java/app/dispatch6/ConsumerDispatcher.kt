/*
 * Passes a consumed value to one of eighteen fixed handlers. The handler is picked by an integer
 * case that is given at construction along with the target object it acts on. acceptThrows casts
 * target, and in many cases the value t, to the types that case expects, and a mismatched pairing
 * fails with a ClassCastException only when a value arrives. Casts to generic types such as
 * MNOptional or ListData check only the outer class, so a wrong element type surfaces later, where
 * the elements are used. Any caseId outside 0 through 16 takes the else branch, which ignores t.
 */
package app.dispatch6

import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.app.navigation.builders.TagNavigationBuilder
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.updateDimensions
import com.syrino.android.features.ai.screens.AiChatCompletionFragment
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.posts.screens.MembersNotMentionedPopup
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import kotlinx.coroutines.launch

import timber.log.Timber

/** Hands the consumed value to one of several handlers on [target], chosen by [caseId]. */
class ConsumerDispatcher(val target: Any, val caseId: Int) :
    MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        when (caseId) {
            0 -> {
                val fragment = target as MainFragment
                // t must be a non-null Boolean; a null value fails this cast.
                val isKeyboardActive = t as Boolean
                // Collapse the tab row while the keyboard is shown
                if (isKeyboardActive)
                    // Both dimensions become 0 while the keyboard is active; otherwise the height
                    // comes from the bottom tab row dimension resource.
                    fragment.binding.tabLayout.updateDimensions(0, 0)
                else
                    fragment.binding.tabLayout.updateDimensions(fragment.resolveDimen(R.dimen.bottom_tab_row_height), -1)
                // The layout is requested in both branches so the new dimensions take effect.
                fragment.binding.tabLayout.requestLayout()
            }
            1 -> {
                val builder = target as TagNavigationBuilder
                builder.owningSpace = t as OwnableSpace
                builder.navigateToTag()
            }
            2 -> {
                // The loading dialog is closed before the command's onError receives the
                // CommandError through safeInvoke.
                LoadingDialog.close()
                MNCallback.safeInvoke((target as Command<*>).onError, t as CommandError)
            }
            3 -> {
                val fragment = target as AiChatCompletionFragment
                val systemPrompt = fragment.systemPromptInput.inputText.get(fragment)
                val userInput = fragment.userInputInput.inputText.get(fragment)
                // Non-numeric or empty text gives null rather than throwing: "256" becomes 256 and
                // "abc" becomes null.
                val maxTokens = fragment.maxTokensInput.inputText.get(fragment).toIntOrNull()
                // The request runs in the fragment's scope, so acceptThrows returns without
                // waiting for the completion.
                fragment.scope.launch {
                    fragment.getChatCompletion(systemPrompt, userInput, maxTokens)
                }
            }
            4 -> {
                val componentModel =
                    (target as BaseConversationDetailFragment).presenceBar.model as AvatarBarModel
                // The presence bar model is marked dirty and then idle, in that order, within one
                // call.
                componentModel.markDirty()
                componentModel.markIdle()
            }
            // Nothing happens when the optional is empty or when no onImagePicked consumer is set.
            5 -> (t as MNOptional<LocalFileInfo>).value?.let { file ->
                (target as ComposerToolbarComponent).model.onImagePicked?.accept(file)
            }
            6 -> {
                Timber.d("Launching Members Not Mentioned Popup...")
                // t must be an ArrayList of MemberData; the id the popup returns is kept on the
                // fragment as composerRequestId.
                val id = MembersNotMentionedPopup.showAppropriateDialog(t as ArrayList<com.syrino.android.data.json.MemberData>)
                (target as PostDetailFragment).composerRequestId = id
            }
            7 -> (target as PostFragment).composerToolbarComponent.toggleMentions(t as Boolean)
            8 -> InviteFragment.createForSpace((target as FlexSpaceFragment).primarySpaceContext.id).show()
            // toInt truncates toward zero, so a progress of 42.9 is stored as 42.
            9 -> (target as LiveBroadcastMediaSetupComposite).progressBar.model.currentProgress = (t as Double).toInt()
            10 -> (target as ReadyToGoFragment).broadcast.selectedCamera = t as MediaDevice
            // The items list is cast to a mutable list of non-null MemberData without filtering,
            // so any null entries pass through unchanged.
            11 -> (target as GeneralMembersListFragment.RecyclerViewAdapter).onFetchSuccess((t as ListData<com.syrino.android.data.json.MemberData?>).items as MutableList<com.syrino.android.data.json.MemberData>)
            12 -> {
                Timber.d("Title Button (Find Yours) Clicked")
                // Acts on the shared ExternalOnboarding navigator; target and t are not used.
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.REQUEST_NETWORKS)
            }
            13 -> (target as ExternalSignInFragmentModel).beginBypassStrategy(
                ExternalOnboardingStrategy.FACEBOOK_AUTH,
                ExternalOnboardingScreen.NONE,
                ExternalOnboardingStrategy.COMPLETION,
            )
            14 -> {
                val get = t as CustomerData
                // The card id is copied only when the customer has a card, but the target function
                // is invoked in both cases.
                if (get.hasCard) ExternalOnboarding.userCredentials.temporaryCardId = get.card.id
                (target as () -> Unit).invoke()
            }
            15 -> (target as ActionWithTitle).action.run()
            16 -> {
                val model = (t as NavigationButtonModel)
                // The button is marked busy before the request, and both the success and error
                // handlers mark it idle, so it leaves the busy state whichever way the request
                // ends.
                model.markBusy()

                (ContentController.selectSpaceForAboutPopup(target as Space)
                    .withSuccessHandler { model.markIdle() } as SpaceAboutNavigationBuilder)
                    .withErrorHandler { model.markIdle() }
                    .go()
            }
            else -> {
                val composite = target as WalletsListComposite
                // onAddWalletClicked runs only if it is set; the add-wallet dialog is shown either
                // way and is handed the same composite with case 18.
                composite.listModel.onAddWalletClicked?.run()
                DialogUtil.showAddWalletDialog(CallbackDispatcher2(composite, 18))
            }
        }
    }
}
