/*
 * A serializable MNConsumer that runs its wrapped action for each type. Only for types other than
 * 0 and 1 does it also report the CommandError payload: the error is logged, then shown as a
 * dialog for status 422 or as a generic connect-wallet toast otherwise.
 */
package app.dispatch7

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class WalletActionConsumer(
    val type: Int,
    val action: MNAction
): MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        when (type) {
            1 -> action.run()
            0 -> {
                // Type 0 still requires a CommandError payload, so any other value throws here
                // before the action runs.
                val error = t as CommandError
                action.run()
            }
            else -> {
                // connect wallet error consumer
                val error = t as CommandError
                action.run()
                Timber.e(error)
                if (error.isStatus(422)) {
                    DialogUtil.showError(error)
                } else {
                    ToastUtil.showError(R.string.connect_wallet_error)
                }
            }
        }
    }
}
