/*
 * Turns a two-argument consumer call into a PaymentController.fetchCustomerData request, wrapping
 * the model and the callback in a MultiActionConsumer.
 */
package onboarding.actions

import app.dispatch.MultiActionConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragmentModel
import com.syrino.android.features.payments.PaymentController
import java.io.Serializable

/** Fetches customer payment data for the payment screen. */
class CustomerDataFetcher(val model: InternalPaymentFragmentModel) : MNBiConsumer<Any?, Any?>, Serializable {
  override fun accept(callback: Any?, errorCallback: Any?) {
    // callback must be an MNAction, or the cast throws ClassCastException before any request is
    // made.
    PaymentController.fetchCustomerData(MultiActionConsumer(8, this.model, callback as MNAction))
  }
}
