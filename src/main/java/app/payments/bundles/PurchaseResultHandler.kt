/*
 * Handles a two-argument result by kind. Kind 0 reads the arguments as an onboarding status and a
 * CommandError for a bundle purchase, with action as the completion callback and target as the
 * BundleData. Any other kind ignores both arguments and passes the target to the action consumer,
 * so the constructor arguments must match the kind.
 */
package app.payments.bundles

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import app.actions3.MultiAction
import timber.log.Timber
import java.io.Serializable

class PurchaseResultHandler(
    val kind: Int,
    val action: Serializable,
    val target: Any
) : MNBiConsumer<Any?, Any?>, Serializable {

  @Suppress("UNCHECKED_CAST")
  override fun accept(param1: Any?, param2: Any?) {
    if (kind == 0) {
      // Both casts run before the status is checked, so a null error throws even when the status
      // is SUCCESS.
      handleBundleResult(param1 as InternalOnboardingResultStatus, param2 as CommandError)
      return
    }

    // A failed link edit reports the edited item back to the error consumer
    (action as MNConsumer<LinkEditComponent>).accept(target as LinkEditComponent)
  }

  private fun handleBundleResult(resultStatus: InternalOnboardingResultStatus, error: CommandError) {
    val onProcessingComplete = action as MNAction
    val selectedBundle = target as BundleData
    // The completion action runs for SUCCESS, ERROR, CANCELED and COMPLETED, and any other status
    // does nothing.
    when (resultStatus) {
      InternalOnboardingResultStatus.SUCCESS -> {
        onProcessingComplete.run()
        PaymentController.onPurchaseSuccessful(selectedBundle)
        // Only a bundle with exactly one product navigates, to that product's space.
        if (selectedBundle.products.size() == 1) {
          sendNavigationCommand(NavigateToSpace(selectedBundle.firstProduct.id))
        }
      }

      InternalOnboardingResultStatus.ERROR -> {
        onProcessingComplete.run()
        // Status 410 shows a plan-no-longer-available dialog naming the bundle, and any other
        // error is logged and shown as an error dialog.
        if (error.isStatus(410)) {
          DialogUtil.showInfo(MNString.fromStringRes(R.string.plan_no_longer_available_template, selectedBundle.name), onDismissed = MultiAction(3))
        } else {
          Timber.w("Could not purchase the bundle: %s", error.message)
          DialogUtil.showError(error)
        }
      }

      InternalOnboardingResultStatus.CANCELED,
      InternalOnboardingResultStatus.COMPLETED -> onProcessingComplete.run()

      else -> {}
    }
  }
}
