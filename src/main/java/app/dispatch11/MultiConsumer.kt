/*
 * Handles a callback value using two objects captured at construction, first and second, whose
 * types depend on caseId. Cases 0 to 2 post-process a result, either an error or a list page, and
 * pass it on to the consumer held in second. Cases 3 to 5 handle button clicks in external
 * onboarding, with first as the button or screen model and second as its container or subscription
 * handler. Casts that do not match the case throw ClassCastException.
 */
package app.dispatch11

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersList
import com.syrino.android.features.events.screens.EventsList
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordPromptFragmentModel
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.dispatch13.MultiStepAction
import app.listeners.DispatchingConsumer
import timber.log.Timber
import java.io.Serializable

class MultiConsumer (val caseId: Int, val first: Any, val second: Any?) : MNConsumer<Any?>, Serializable {
  override fun acceptThrows(t: Any?) {
    when (caseId) {
      0 -> dispatch0(first as DeepLinkContext, second as MNConsumer<Any>?, t as CommandError)
      1 -> dispatch1(first as PublicAnswerersList, second as MNConsumer<Any>, t as List<*>)
      2 -> dispatch2(first as EventsList, second as MNConsumer<Any>, t as ListData<*>)
      3 -> dispatch3(first as ExternalOnboardingFooterModel, second as ExternalNetworkNameFragmentModel, t as ExternalOnboardingFooterModel)
      4 -> dispatch4(first as ButtonModel, second as ExternalSSOAuthFragmentModel, t as ButtonModel)
      else -> dispatch5(first as ExternalForgotPasswordPromptFragmentModel, second as SubscriptionHandler, t as ExternalOnboardingFooterModel)
    }
  }

  companion object {
    @JvmStatic
    private fun dispatch0(first: DeepLinkContext, second: MNConsumer<Any>?, t: CommandError) {
      // The invite token is cleared before the error reaches the optional consumer, so it is
      // already gone even if that consumer throws.
      first.clearInviteToken()
      MNCallback.safeInvoke(second, t)
    }

    @JvmStatic
    private fun dispatch1(first: PublicAnswerersList, second: MNConsumer<Any>, t: List<*>) {
      // An empty page ends paging. A list with 0 items sets hasMorePages to false, and any other
      // size sets it to true.
      first.hasMorePages = !t.isEmpty()
      second.accept(t)
    }

    @JvmStatic
    private fun dispatch2(first: EventsList, second: MNConsumer<Any>, t: ListData<*>) {
      // Only for the upcoming list with no body items yet, the space is fetched by id so its
      // new-event markers can be cleared and live events checked. first.space must be an
      // OwnableSpace, or the cast throws.
      if (first.type == "upcoming" && first.bodyItemsCount == 0) {
        OwnableSpace.get((first.space as OwnableSpace).id)
          .also {
            it.eventFeature.clearNewEvents()
            it.eventFeature.checkForLiveEvents()
          }
      }
      first.hasMorePages = t.isNotEmpty()
      // The consumer receives the page's items, not the ListData wrapper.
      MNCallback.safeInvoke(second, t.items)
    }

    @JvmStatic
    private fun dispatch3(
      target: ExternalOnboardingFooterModel,
      containerModel: ExternalNetworkNameFragmentModel,
      v: ExternalOnboardingFooterModel
    ) {
      timber.log.Timber.d("Next Button Clicked")
      AppUtil.hideKeyboard()
      // The button is marked busy first. createNetwork then gets MultiStepAction case 1 as its
      // action and DispatchingConsumer case 8 as its onFinally consumer.
      target.markNextButtonBusy()
      ExternalOnboarding.let {
        // The typed name is read with the handler's view context and stored in the shared network
        // registration before the network is created.
        val newName = containerModel.inputNameViewModel.inputText.get(containerModel.handler.viewContext)
        it.networkRegistration.name = newName
        val action = MultiStepAction(1, target, containerModel)
        val onFinally = DispatchingConsumer(target, 8)
        it.createNetwork(action, onFinally)
      }
    }

    @JvmStatic
    private fun dispatch4(
      target: ButtonModel,
      containerModel: ExternalSSOAuthFragmentModel,
      v: ButtonModel
    ) {
      target.markBusy()
      timber.log.Timber.d("Attempting SSO Sign In...")
      // This network setting chooses between two paths. One is an in-app sign-in flow that reports
      // back to the screen model through UiDispatchAction case 10 and DispatchingConsumer case 9.
      // The other opens the SSO URL in an external browser.
      if (Network.intermediate().ssoUseInternalBrowser) {
        timber.log.Timber.d("Launching Internal Sign In UI for SSO...")
        AppSession.authorizeSso(
          ExternalOnboarding.userCredentials,
          MNString.fromStringRes(R.string.sign_in),
          Network.intermediate().ssoAuthenticationUrl,
          UiDispatchAction(containerModel, 10),
          DispatchingConsumer(containerModel, 9)
        )
      } else {
        timber.log.Timber.d("Launching External Sign In UI for SSO...")
        AppUtil.launchBrowser(Network.intermediate().ssoAuthenticationUrl)
      }
    }

    @JvmStatic
    private fun dispatch5(
      target: ExternalForgotPasswordPromptFragmentModel,
      containerModel: SubscriptionHandler,
      v: ExternalOnboardingFooterModel
    ) {
      var userEmail = target.emailModel.inputText.get(containerModel)
      // An invalid address flags the field, sets the invalid-email message and announces the
      // LEFT_MESSAGE change, then returns without advancing.
      if (!StringUtil.isValidEmailAddress(userEmail)) {
        target.emailModel.run {
          hasError = true
          leftMessageText = MNString.fromStringRes(R.string.error_email_invalid)
          markPropertyChanged("LEFT_MESSAGE")
        }
        return
      }
      userEmail = target.emailModel.inputText.get(containerModel.viewContext)
      AppUtil.hideKeyboard()
      ExternalOnboarding.userCredentials.email = userEmail
      target.strategy.goForward()
    }
  }
}
