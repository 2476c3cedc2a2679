/*
 * Runs a wrapped callback either at once or, when kind is 1, only after the customer data has been
 * fetched, by passing the callback to an ActionRunnerConsumer built with kind 2.
 */
package app.payments.callbacks

import app.consumers.ActionRunnerConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.payments.PaymentController
import java.io.Serializable

class DeferredAction(val kind: Int, val callback: MNAction) : MNAction, Serializable {

    @Throws(Exception::class)
    override fun runThrows() {
        when (kind) {
            // Refresh the customer data first, then run the callback
            1 -> PaymentController.fetchCustomerData(ActionRunnerConsumer(2, callback))
            else -> callback.run()
        }
    }
}
