/*
 * When run, this action hands the payment controller a PurchaseSuccessAction built from the same
 * fragment, resubscribed flag and bundle. The controller decides when that success step runs.
 */
package payment.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import java.io.Serializable

class BundleBuyOrCancelAction(
    private val fragment: PaymentConfirmFragment,
    private val resubscribed: Boolean,
    private val bundle: BundleData
) : MNAction, Serializable {
  override fun runThrows() {
    PaymentController.onBundleBuyOrCancel(
        PurchaseSuccessAction(fragment, resubscribed, bundle))
  }
}
