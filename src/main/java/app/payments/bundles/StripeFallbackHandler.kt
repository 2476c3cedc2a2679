/*
 * Handles a bundle payment error. When retry is set, it calls confirmBundlePayment again with
 * false as the last argument and drops the error. Otherwise it forwards the error to
 * payload.onError.
 */
package app.payments.bundles

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.data.StripePayload
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable

class StripeFallbackHandler(
    val payload: StripePayload,
    val handler: MBFragment,
    val retry: Boolean
) : MNConsumer<Any?>, Serializable {

  override fun acceptThrows(error: Any?) {
    // A parameter that is not a CommandError throws here, before either branch runs.
    error as CommandError
    if (retry) {
      PaymentController.confirmBundlePayment(payload, handler, false)
      return
    }

    payload.onError.accept(error)
  }
}
