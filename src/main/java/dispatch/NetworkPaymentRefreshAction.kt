package dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.dispatch.ValueRouter
import timber.log.Timber
import java.io.Serializable

/**
 * Payment resolution for the current network: once the network is refreshed the user is refreshed
 * too; if that fails, onError gets the original payment error.
 */
class NetworkPaymentRefreshAction(
    private val handler: SubscriptionHandler,
    private val error: CommandError,
    private val onSuccess: MNAction,
    private val onError: MNConsumer<CommandError>
) : MNAction, Serializable {
    override fun runThrows() {
        Timber.d("Payment Resolution: Network refreshed, refreshing User...")
        User.current().refresh(handler, onSuccess, ValueRouter(0, onError, error))
    }
}
