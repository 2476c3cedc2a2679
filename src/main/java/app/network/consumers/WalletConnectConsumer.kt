/*
 * Runs the callback directly for selectors 0 and 1. Any other selector logs a CommandError through
 * Timber, shows feedback chosen by its status, and then runs the callback.
 */
package app.network.consumers

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class WalletConnectConsumer(
    /** Picks which handler [acceptThrows] runs. */
    @JvmField val selector: Int,
    @JvmField val callback: MNAction
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(throwable: Any?) {
        when {
            selector == 0 -> callback.run()
            selector == 1 -> callback.run()
            else -> {
                throwable as CommandError
                Timber.e(throwable)
                when {
                    // Status 422 shows the error itself in a dialog. Every other status shows the
                    // connect_wallet_error string through ToastUtil instead.
                    throwable.isStatus(422) -> DialogUtil.showError(throwable)
                    else -> ToastUtil.showError(R.string.connect_wallet_error)
                }
                callback.run()
            }
        }
    }

}
