/*
 * Runs after a successful purchase: logs it, allows navigation on the payment fragment, moves the
 * onboarding model forward and then invokes the completion action.
 */
package onboarding.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragmentModel
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable
import timber.log.Timber

/** Proceeds with onboarding after a successful purchase. */
class PurchaseSuccessHandler(
  val paymentFragment: MBFragment,
  val model: InternalPaymentFragmentModel,
  val onComplete: MNAction
) : MNAction, Serializable {

  override fun runThrows() {
    Timber.d("Purchase Successful. Proceeding with Onboarding...")
    paymentFragment.canNavigate = true
    model.goForward()
    // onComplete runs last, through MNCallback.safeInvoke, after the model has moved forward.
    MNCallback.safeInvoke(onComplete)
  }
}
