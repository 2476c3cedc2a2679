/*
 * Handles the result of a purchase started from a product list popup, using the button gutter
 * model that showed progress. Every named status first sets the button back to idle. Success tells
 * the payment controller about the popup's bundle. An error shows either a plan-unavailable info
 * dialog or a generic error dialog.
 */
package payment.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable
import java.net.HttpURLConnection

class PurchaseStatusConsumer(
    private val popup: ProductListPopup,
    private val model: ButtonGutterModel
) : MNBiConsumer<Any, Any>, Serializable {
  override fun accept(first: Any, second: Any) {
    val status = first as InternalOnboardingResultStatus
    // The error is cast even on success, so callers must pass a CommandError with every status.
    val error = second as CommandError
    when (status) {
      InternalOnboardingResultStatus.SUCCESS -> {
        model.markIdle()
        PaymentController.onPurchaseSuccessful(popup.bundle)
      }

      InternalOnboardingResultStatus.ERROR -> {
        model.markIdle()
        // HTTP 410 Gone is shown as the plan no longer being available. The message names the
        // bundle, and dismissing it force-closes any full-screen container dialog.
        if (error.isStatus(HttpURLConnection.HTTP_GONE)) {
          DialogUtil.showInfo(
              MNString.fromStringRes(R.string.plan_no_longer_available_template,
                  popup.bundle.name),
              onDismissed = MNAction { FullScreenContainerDialog.forceDismissIfShowing() })
        } else {
          // Every error other than 410 is logged with its message before the generic error dialog
          // appears.
          Timber.w("Could not purchase the bundle: %s", error.message)
          DialogUtil.showError(error)
        }
      }

      // Completed and canceled only reset the button. Any other status leaves the button in its
      // current state.
      InternalOnboardingResultStatus.COMPLETED,
      InternalOnboardingResultStatus.CANCELED -> {
        model.markIdle()
      }

      else -> {}
    }
  }
}
