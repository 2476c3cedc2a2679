/*
 * For CONTINUOUS_VOTE_OPTION the consumer receives the string "continuous". Any other type is
 * handled as a finished delete: the loading dialog closes, a neutral "deleted" toast appears, and
 * the consumer gets a MoreMenuResult created from 7 through safeInvoke.
 */
package app.actions10

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

class PollTypeOrDeleteAction(
        val type: Int,
        val consumer: MNConsumer<Any?>) : MNAction, Serializable {
    override fun runThrows() {
        when (type) {
            CONTINUOUS_VOTE_OPTION -> {
                consumer.accept("continuous")
            }
            else -> {
                // The loading dialog is closed first, so it is gone before the toast shows and the
                // consumer is told.
                LoadingDialog.close()
                ToastUtil.showNeutral(R.string.deleted)
                MNCallback.safeInvoke(consumer, MoreMenuResult.create(7))
            }
        }
    }

    companion object {

        const val CONTINUOUS_VOTE_OPTION = 0

    }
}
