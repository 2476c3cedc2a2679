package dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

/** The network refresh of a payment resolution failed: onError gets the original payment error. */
class NetworkPaymentErrorConsumer(
    private val kind: Int,
    private val error: CommandError,
    private val onError: MNConsumer<CommandError>
) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(t: CommandError) {
        Timber.w("Payment Resolution Failed: Network Refresh Failed (%d): %s", kind, t.message)
        MNCallback.safeInvoke(onError, error)
    }
}
