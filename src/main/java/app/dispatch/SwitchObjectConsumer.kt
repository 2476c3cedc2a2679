/*
 * Runs one callback body against a receiver object: target supplies the receiver, and the integer
 * kind chooses the body. Each branch casts both target and the accepted value to the types it
 * expects, so a mismatch between kind, target and value throws instead of running a handler. The
 * bodies cover user-token hand-off, deep-link error signalling, list refreshes, poll-type
 * selection, loading live spaces, onboarding bypass, billing-address entry and queuing a wait on
 * busy components. Kinds outside 0 to 16 fall to the final branch.
 */
package app.dispatch

import app.callbacks.dispatch.DialogCallbackAction
import app.listeners.ComposeDeepLinkUtil
import app.tasks.ComponentTask
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.UserData
import com.syrino.android.features.carousel.adapters.DiscoveryMembersAdapter
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.live.models.GlobalLiveSpaces
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.features.payments.components.BillingAddressComposite
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.settings.fragments.BaseSettingsFragment
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.recycler.PaginationResult
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/**
 * Handles the accepted value with the handler selected by [kind], using [target] as that
 * handler's receiver.
 */
class SwitchObjectConsumer(val target: Any?, val kind: Int) : MNConsumer<Any?>, Serializable {
  /**
   * Type arguments are erased at runtime, so the generic casts in kinds 0 and 9 check only the raw
   * MNBiConsumer or List type.
   */
  @Suppress("UNCHECKED_CAST")
  override fun acceptThrows(t: Any?) {
    when (kind) {
      0 -> {
        val data = t as UserData
        val consumer = target as MNBiConsumer<String, UserData>
        // The consumer receives data's newUserToken as its first argument and the whole UserData
        // as its second.
        MNCallback.safeInvoke(consumer, data.newUserToken, data)
      }
      1 -> {
        val error = t as CommandError
        // "\$context" escapes the dollar sign, so the literal text $context is passed rather than
        // a template value; the error appears in two argument positions.
        ComposeDeepLinkUtil.signalDeepLinkError(target as DeepLinkContext, "\$context", error, "error", error)
      }
      2 -> {
        val error = t as CommandError
        target as DiscoveryMembersAdapter
        error.message
        // Kind 2 closes the loading dialog once target has been checked to be a
        // DiscoveryMembersAdapter.
        LoadingDialog.close()
      }
      3 -> {
        t as PaginationResult
        val popup = target as GifPickerPopup
        // The recycler's refreshing state is switched off only while it is on; the adapter is then
        // notified that its whole data set changed, and the page result itself is not read.
        if (popup.recyclerComponent.isRecyclerRefreshing()) {
          popup.recyclerComponent.toggleRecyclerRefreshing(false)
        }
        popup.adapter.notifyDataSetChanged()
      }
      4 -> {
        val error = t as CommandError
        val listComponent = target as MemberListComponent
        Timber.d(error.message)
        listComponent.renderAndPopulate()
        // The list is re-rendered first, and then hasPendingChange is reset to false after the
        // failed change.
        listComponent.hasPendingChange = false
      }
      5 -> {
        val model = t as LegacyButtonModel
        val popup = target as EventMessageAllPopup
        popup.onSendMessageClick(model, true)
      }
      6 -> {
        val error = t as CommandError
        val promptCard = target as LargeLocationPromptCard
        DialogUtil.showError(error)
        // The error dialog is shown before the prompt card's transition state is cleared.
        promptCard.clearTransitionState()
      }
      7 -> {
        t as TextModel
        val composite = target as EventComposite
        // postCard is cast to EventCard, so a composite holding any other card type throws here
        // before the fragment opens.
        RsvpMembersFragment.create(composite.postCard as EventCard).show()
      }
      8 -> {
        val result = t as Int?
        val fragment = target as PostFragment
        // Only 5, 6 and 7 change anything; null and every other value fall through untouched. For
        // example, result 6 sets the hot_cold_poll_arrow title, marks it dirty, and replaces the
        // draft with a DraftPoll built from currentDraft with "continuous".
        when (result) {
          5 -> {
            fragment.titleComponent.model.updateTitle(R.string.multiple_choice_poll_arrow).markDirty()
            fragment.updateDraft(DraftPoll.create(fragment.currentDraft, "list"))
          }
          6 -> {
            fragment.titleComponent.model.updateTitle(R.string.hot_cold_poll_arrow).markDirty()
            fragment.updateDraft(DraftPoll.create(fragment.currentDraft, "continuous"))
          }
          7 -> {
            fragment.titleComponent.model.updateTitle(R.string.percentage_poll_arrow).markDirty()
            fragment.updateDraft(DraftPoll.create(fragment.currentDraft, "percentage"))
          }
        }
      }
      9 -> {
        // The cast to List<Nothing> accepts any list, so addAll takes it whatever its element
        // type.
        val spaces = t as List<Nothing>
        val globalLiveSpaces = target as GlobalLiveSpaces
        globalLiveSpaces.addAll(spaces)
      }
      10 -> {
        t as CommandError
        target as LiveBroadcastFragment
        LoadingDialog.close()
      }
      11 -> {
        t as FloatingActionButtonModel
        val fragment = target as SpaceMembersFragment
        InviteFragment.createForSpace(fragment.primarySpaceContext.id).show()
      }
      12 -> {
        t as ExternalSocialSignInButtonModel
        val fragmentModel = target as ExternalNetworkJoinSignUpFragmentModel
        fragmentModel.beginBypassStrategy(
          ExternalOnboardingStrategy.FACEBOOK_AUTH,
          ExternalOnboardingScreen.NONE,
          ExternalOnboardingStrategy.COMPLETION,
          DialogCallbackAction(fragmentModel, 4)
        )
      }
      13 -> {
        // Here target is cast before t, so a wrong target throws before the address is checked.
        val composite = target as BillingAddressComposite
        val address = t as String
        composite.model.setAddressLine2(address)
      }
      14 -> {
        t as CommandError
        val fragment = target as BaseAboutPlanFragment<*>
        // On error the price buttons container is marked idle; the error itself is not read.
        fragment.priceButtonsContainer.model.markIdle()
      }
      15 -> {
        t as TextGutterModel
        val fragment = target as BaseSettingsFragment<*>
        fragment.onTitleTextClicked()
      }
      16 -> {
        t as TextGutterModel
        val webJSHooks = target as WebJSHooks
        webJSHooks.jsFunctions.handleHeaderButton()
      }
      else -> {
        val component = t as BaseComponent<*, *>
        val executor = target as ParallelExecutor
        // Queue a task that waits for a busy component to become idle
        if (component.model.isBusy) {
          executor.addTask(ParallelExecutor.ParallelTask("Waiting for idle", false, ComponentTask(component, 2)))
        }
      }
    }
  }
}
