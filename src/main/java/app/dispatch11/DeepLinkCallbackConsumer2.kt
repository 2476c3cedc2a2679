/*
 * Handles the results of asynchronous operations, picking one of twelve handlers by the integer
 * mode. Each branch casts the stored payload and the incoming value to the types that handler
 * expects. A mismatch throws when the callback fires, not when it is built. Several branches cast
 * the value only as a type check and then ignore it. Mode 11 runs the longest flow: it validates
 * and saves personal links, and it may defer the save until the list becomes idle.
 */
package app.dispatch11

import android.widget.FrameLayout
import app.actions5.ActionConsumer as ErrorFlagConsumer
import app.dispatch3.FragmentCallbackConsumer as ItemFlagConsumer
import app.actions3.DeferredAction as SaveLinksAction
import app.actions.DispatchConsumer
import app.consumers.ClickHandlerConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.extensions.alterPadding
import com.syrino.android.features.chat.component.ConversationsListEmptyModel
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkCreateSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.profile.screens.PersonalLinksEditFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.headers.AvatarHeaderModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import kotlin.jvm.internal.Ref
import timber.log.Timber

/** Consumes a value with one of several callbacks, chosen by [mode], with [paramVal] as payload **/
class DeepLinkCallbackConsumer2(val paramVal: Any?, val mode: Int) : MNConsumer<Any?>, Serializable {
  /**
   * Any mode outside 0 to 10 runs the padding branch at the end.
   */
  override fun acceptThrows(value: Any?) {
    when(mode) {
      0 -> {
        val context = paramVal as DeepLinkContext
        val error = value as CommandError
        Timber.e("Could not fetch member: %s", error.message)
        context.signalError(error)
      }
      1 -> {
        val fragment = paramVal as BaseConversationDetailFragment
        value as AvatarHeaderModel
        // The AvatarHeaderModel cast only checks the type, and the refresh uses the fragment's
        // conversation id instead.
        FlexSpace.refresh(fragment, fragment.conversation.id, DispatchConsumer(1), ClickHandlerConsumer(1))
      }
      2 -> {
        val fragment = paramVal as ConversationListFragment
        value as ConversationsListEmptyModel
        // The search term is read from the fragment's search bar at the moment the callback fires,
        // not from the clicked model.
        ConversationListFragment.showConversationMember(fragment.searchBarComponent.model.searchTerm)
      }
      3 -> {
        val composer = paramVal as ComposerToolbarComponent
        val error = value as CommandError
        // The composer button is taken out of its busy state before the error dialog is shown, so
        // it is usable again once the dialog closes.
        composer.toggleMakeItBetterButtonBusy(false)
        DialogUtil.showError(error)
      }
      4 -> {
        // The value is cast to a nullable Boolean, so a null result is passed through to
        // postResult without an error. The current fragment is refreshed only if one exists.
        MBFragment.postResult(paramVal as String, value as Boolean?)
        FragmentNavigator.getCurrentFragment()?.updateViewWhenReady()
      }
      5 -> {
        val fragment = paramVal as PostFragment
        // Only a true result suppresses the dirty check and closes the full-screen dialog. A false
        // result leaves the post screen as it is, and a null value throws.
        if (value as Boolean) {
          fragment.dirtyCheckSuppressed = true
          FullScreenContainerDialog.dismissIfShowing()
        }
      }
      6 -> (paramVal as GeneralMembersListFragment.RecyclerViewAdapter).onFetchFail(value as CommandError)
      7 -> {
        val model = paramVal as ExternalOnboardingFooterModel
        val error = value as CommandError
        // The busy flag is cleared before the error is shown, so the footer button can be pressed
        // again.
        model.isActionButtonBusy = false
        DialogUtil.showError(error)
      }
      8 -> {
        val model = paramVal as ExternalNetworkCreateSignUpFragmentModel
        value as ExternalSocialSignInButtonModel
        // The clicked button model is not used. The bypass always uses the same strategy, screen
        // and follow-up strategy, whichever social button was clicked.
        model.beginBypassStrategy(
          ExternalOnboardingStrategy.GOOGLE_AUTH,
          ExternalOnboardingScreen.NETWORK_CATEGORY,
          ExternalOnboardingStrategy.CREATE_NETWORK,
        )
      }
      9 -> {
        val model = paramVal as ExternalMembershipStatusFragmentModel
        value as Boolean
        // The Boolean is cast but not read, so success and failure both return the primary
        // call-to-action button to idle.
        model.primaryCallToActionModel.markIdle()
      }
      10 -> {
        val driver = paramVal as PriceBreakdownDriver
        value as PriceBreakdownComposite
        Timber.d("Confirm Button Clicked")
        // The listener gets the driver's plan data, not the composite that was clicked.
        MNCallback.safeInvoke(driver.confirmClickListener, driver.planData)
      }
      11 -> {
        val fragment = paramVal as PersonalLinksEditFragment
        val model = value as TextGutterModel
        // The bound reference always calls saveLinks on this same fragment, whether it runs at
        // once or later through the deferred action.
        val finishEditing = fragment::saveLinks
        // Saving is refused while any link still has an error
        val hasErrors = Ref.BooleanRef()
        // The flag starts as false and is read right after the iteration call returns, so only
        // flags set during that call count.
        fragment.listCreator.iterateOnItems(ErrorFlagConsumer(hasErrors, 8))
        if (hasErrors.element) {
          ToastUtil.showNeutral(R.string.error_fix_before_saving)
        } else {
          val itemFlag = Ref.BooleanRef()
          // A second pass collects a separate item flag with its own consumer.
          fragment.listCreator.iterateOnItems(ItemFlagConsumer(itemFlag, 15))
          val flagged = itemFlag.element
          // Saving happens at once only when every item is idle and none was flagged. In every
          // other case a dark loading dialog is shown and the save is handed to waitForIdle.
          if (fragment.listCreator.areAllItemsIdle() && !flagged) {
            finishEditing.invoke()
          } else {
            if (flagged) {
              // Link filters are checked again only when the second pass flagged an item, not when
              // the list is merely busy.
              fragment.checkLinkFilters()
            }
            LoadingDialog.showDark()
            fragment.listCreator.waitForIdle(SaveLinksAction(5, fragment, finishEditing))
          }
        }
      }
      else -> {
        // The container's root view height is passed to alterPadding as the last of four padding
        // arguments.
        val layout = paramVal as FrameLayout
        val component = value as ContainerComponent
        val rootView = component.rootView
        // Nothing changes while the container has no root view.
        if (rootView != null) {
          layout.alterPadding(null, null, null, rootView.height)
        }
      }
    }
  }
}
