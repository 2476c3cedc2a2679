/*
 * Hands one callback value to one of fifteen behaviours picked by the integer tag fixed at
 * construction: tags 0 to 13 each have a branch, and any other tag falls through to the text-field
 * setup branch. Each branch casts both the stored target and the incoming value to the types it
 * expects, so a target, tag and value that do not match throw ClassCastException out of
 * acceptThrows. The only state is the two read-only properties, and each call acts on the target
 * without keeping anything between calls.
 */
package app.callbacks

import android.text.InputFilter

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeQuestionsData
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.FragmentActionRunner
import com.syrino.android.features.chat.fragments.ErrorDisplayConsumer
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.feed.cards.prompt.discovery.DiscoveryCardPromptComponent
import com.syrino.android.features.feed.cards.prompt.discovery.DiscoveryCardPromptModel
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.screens.ExternalAlertNetworkListSentFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalAlertPendingApprovalFragmentModel
import com.syrino.android.features.profile.screens.AddMiniBioFragment
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.features.web3.components.WalletListItemComposite
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistCompleteFragment
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil

import app.dispatch.ComponentAction
import app.dispatch.SettingsClickConsumer
import app.dispatch11.ActionDispatch

import java.io.Serializable

import kotlinx.coroutines.CompletableDeferred

// Shared consumer whose behaviour is selected by tag; target is the object the callback acts on.
class TaggedConsumer2(val target: Any, val tag: Int) : MNConsumer<Any?>, Serializable {
  /**
   * Needed because the casts to CompletableDeferred<Any> and ListData<User> cannot check their
   * type arguments at runtime, since generics are erased.
   */
  @Suppress("UNCHECKED_CAST")
  override fun acceptThrows(value: Any?) { when (tag) {
    // complete returns false and changes nothing if the deferred was already completed or
    // cancelled, so a second delivery is ignored.
    0 -> (target as CompletableDeferred<Any>).complete(SimpleResult.Success<Any?, Any?>(AboutMeQuestions.createFromData((value as AboutMeQuestionsData))))
1 -> {
      val fragment = target as BaseConversationDetailFragment
      // HTTP 412: the loaded conversation is stale, reload it
      if ((value as CommandError).isStatus(412)) {
        // Every other status is dropped without any reaction in this branch.
        fragment.adapter.forceRefresh(FragmentActionRunner(0), ErrorDisplayConsumer(1))
      }
    }
2 -> {
      val error = value as CommandError
      error.message
      (target as MentionMemberAdapter).onFetchFail(error)
    }
3 -> ((target as CommentComponent).model as CommentModel).signalOptionsClick()
// The flag is inverted: a value of true turns the host scroll intercept off, and false turns it
// on.
4 -> ((target as DiscoveryCardPromptComponent).model as DiscoveryCardPromptModel).feedHost.toggleHostScrollIntercept(!(value as Boolean))
// Only the items of the received list reach the adapter.
5 -> (target as GeneralMembersListFragment.RecyclerViewAdapter).onFetchSuccess((value as ListData<User>).items)
6 -> (target as ExternalAlertNetworkListSentFragmentModel).strategy.goForward()
7 -> {
      (target as ExternalMembershipStatusFragmentModel).spinnerModel.gone()
      // The spinner is hidden before the error dialog opens, so the dialog never shows over a
      // running spinner.
      DialogUtil.showError(value as CommandError)
    }
8 -> (target as InternalAlertPendingApprovalFragmentModel).goForward()
9 -> {
      val fragment = target as AddMiniBioFragment
      val error = value as CommandError
      // The saving flag is reset and the loading dialog closed before the error dialog opens.
      fragment.isSaving = false
      LoadingDialog.close()
      error.message
      DialogHelper.showErrorDialog(error)
    }
10 -> {
      val fragment = target as SettingsCancelFragment
      val checkBox = value as CheckBoxModel
      // The Apple subscription checkbox only counts for users with an active Apple subscription
      val appleConfirmed = if (User.current().hasActiveAppleSubscription) fragment.reminderCheckbox.isChecked else true
      fragment.cancelButtonModel.markEnabled(checkBox.isChecked && appleConfirmed)
    }
11 -> {
      val fragment = target as SettingsBillingFragment
      // The continuation is an ActionDispatch bound to this fragment with tag 8.
      fragment.ensureCountriesLoaded((value as LegacyButtonModel), ActionDispatch(fragment, 8))
    }
12 -> (target as WalletListItemComposite).actionPerformed()
13 -> (target as WelcomeChecklistCompleteFragment).continueAction.run()
else -> {
      val component = target as LegacyEditComponent
      val model = value as LegacyEditModel
      component.inputEditText.inputType = component.inputStyle
      component.inputEditText.imeOptions = component.imeOptions
      // With an input limit of 140, LengthFilter(140) stops typing after 140 characters.
      if (model.hasInputLimit) {
        component.inputEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(model.inputLimit))
      } else {
        // An empty filter array also clears any length filter left by an earlier call.
        component.inputEditText.filters = arrayOf<InputFilter>()
      }
      // When the model is disabled, the field becomes neither selectable nor focusable, which
      // leaves the user unable to edit it.
      component.inputEditText.setTextIsSelectable(model.isEnabled)
      component.inputEditText.isFocusable = model.isEnabled
    }
  }
  }
}
