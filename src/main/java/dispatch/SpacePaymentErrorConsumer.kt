package dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

/** The space refresh of a payment resolution failed: onError gets the original payment error. */
class SpacePaymentErrorConsumer(
    private val kind: Int,
    private val onError: MNConsumer<CommandError>,
    private val error: CommandError
) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(t: CommandError) {
        Timber.w("Payment Resolution Failed: Space Refresh Failed (%d): %s", kind, t.message)
        MNCallback.safeInvoke(onError, error)
    }
}
