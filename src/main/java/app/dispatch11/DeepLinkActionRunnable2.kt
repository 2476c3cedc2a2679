/*
 * Runs one of several single-step actions picked by the integer mode, casting the stored payload
 * to the type that branch expects and calling one method on it. Callers run it through the
 * MNAction interface, so runThrows is the only entry point, and being Serializable lets the mode
 * and payload be saved together. The pairing of mode and payload type is not checked when the
 * object is built: a mismatch only shows up as a ClassCastException when the action runs. Mode 5
 * builds further callbacks around the same model, which ties this class to DeferredAction and
 * IndexedConsumer.
 */
package app.dispatch11

import app.dispatch7.IndexedConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.social.google.ExternalGoogleAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.web3.models.json.TokenGateData
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.ui.dialogs.BaseContainerDialog
import com.syrino.android.ui.dialogs.SmallDialog
import java.io.Serializable
import timber.log.Timber

/** Runs one of several actions, chosen by [mode], with [paramVal] as payload **/
class DeepLinkActionRunnable2(val paramVal: Any?, val mode: Int) : MNAction, Serializable {
  /**
   * Every mode outside 0 to 10, including negative ones, falls through to the dialog-cancel
   * branch, so a wrong mode is not rejected and shows up as a failed SmallDialog cast instead.
   */
  override fun runThrows() {
    when(mode) {
      0 -> (paramVal as DeepLinkContext).signalSuccess()
      1 -> (paramVal as NavigationCommand).onError.accept(CommandError.genericError())
      2 -> (paramVal as MNAction).run()
      // Generic types are erased at run time, so this cast only checks that the payload is a
      // Function0, and the invoke result is thrown away.
      3 -> (paramVal as () -> Unit).invoke()
      4 -> Conversations.setSearchTerm((paramVal as SearchBarModel).searchTerm)
      5 -> {
        val model = paramVal as ExternalGoogleAuthFragmentModel
        // The same onboarding credentials are used for every call, and the model is passed on to
        // both callbacks with scenario numbers 6 and 12.
        AppSession.authorizeGoogle(ExternalOnboarding.userCredentials,
          DeferredAction(model, 6), IndexedConsumer(model, 12))
      }
      6 -> (paramVal as ExternalMembershipStatusFragmentModel)
        .beginStrategy(ExternalOnboardingStrategy.PAID_QUESTIONS_AND_APPROVAL)
      7 -> (paramVal as BaseInternalOnboardingFragmentModel).beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
      8 -> AppUtil.launchBrowser((paramVal as TokenGateData).etherscanLink)
      9 -> (paramVal as ButtonModel).markIdle()
      10 -> (paramVal as WebJSHooks).listener.alertComplete()
      else -> {
        // The value is cast to SmallDialog but held as BaseContainerDialog, so only the base
        // type's dismiss is used.
        val dialog: BaseContainerDialog = paramVal as SmallDialog
        Timber.d("Cancel Selected")
        dialog.dismiss()
      }
    }
  }
}
