/*
 * Handles the configuration result of a reboot. On success it moves the app to BOOT and
 * reinitializes the session for the primary network. It then restores, rejects or finishes booting
 * according to the session state. On failure it logs the error code and either shows an error
 * dialog or reports false to onResult.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppConfigResult
import com.syrino.android.app.managers.AppSession
import com.syrino.android.data.constants.AppState
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class RebootCallback(
   val handler: SubscriptionHandler,
   val onResult: MNConsumer<Boolean>,
   val showDialogOnError: Boolean
) : MNConsumer<AppConfigResult>, Serializable {

   override fun acceptThrows(config: AppConfigResult) {
      if (config.isSuccess) {
         App.changeState(AppState.BOOT)
         Timber.d("Re-Initializing App Session...")
         // currentState is read only after this call, so the branch below reflects the freshly
         // initialized session.
         AppSession.initialize(AppConfig.getPrimaryNetwork())

         // State 1 needs the stored session restored, state 2 means authorization was rejected
         when (AppSession.currentState) {
            1 -> {
               Timber.d("Restoring Session...")
               AppSession.restore(handler, MultiStepConsumer(0, onResult, handler))
            }

            2 -> {
               Timber.e("Reboot: Application Authorization Rejected!")
               MNCallback.safeInvoke(onResult, false)
               App.beginTerminalFailure()
            }

            else -> {
               // onResult hears true before finishBoot is called.
               MNCallback.safeInvoke(onResult, true)
               App.finishBoot(handler, SwitchActionConsumer(0))
            }
         }
      } else {
         Timber.e("Reboot Failure. Configuration Error Code: ${config.errorCode}")
         // With the dialog, onResult is handed on inside a DeferredLinkAction instead of being
         // called here.
         if (showDialogOnError) DialogUtil.showError(config.originalError, DeferredLinkAction(0, onResult as MNConsumer<Any?>))
         else MNCallback.safeInvoke(onResult, false)
      }
   }

}
