/*
 * Success step after a bundle purchase on the payment confirmation screen; BundleBuyOrCancelAction
 * passes it to the payment controller. It clears the price breakdown's busy state, sets a return
 * intent marking payment success, and sends a local payment-success broadcast. It then closes any
 * full-screen container dialog, shows a toast naming the bundle, and may show a payment coachmark.
 */
package payment.callbacks

import android.content.Intent
import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import timber.log.Timber
import java.io.Serializable

class PurchaseSuccessAction(
    private val fragment: PaymentConfirmFragment,
    private val resubscribed: Boolean,
    private val bundle: BundleData
) : MNAction, Serializable {
  override fun runThrows() {
    Timber.d("Purchase Successful")
    // The !! requires the price breakdown driver to be set. If it is null, this throws before any
    // success signal goes out.
    fragment.priceBreakdownDriver!!.toggleBusy(false)
    FragmentNavigator.setReturnIntent(Intent().putExtra("Key::payment_success", true))
    BroadcastUtil.sendLocalBroadcast("event:data:payment_success", Bundle())
    FullScreenContainerDialog.forceDismissIfShowing()
    val message =
        if (resubscribed) R.string.resubscribed_template else R.string.just_purchased_template
    ToastUtil.showDefault(fragment.resolveString(message, bundle.name))
    PaymentUtils.showPaymentCoachmarkIfNeeded()
  }
}
