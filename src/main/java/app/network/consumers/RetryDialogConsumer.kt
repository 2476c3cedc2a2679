/*
 * Handles a refresh result. Selector 0 runs the callback, and selector 1 shows the CommandError
 * dialog and then runs it. Any other selector shows a retry dialog instead of running the callback
 * itself.
 */
package app.network.consumers

import app.consumers.RetryActionConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class RetryDialogConsumer(
    /** Picks which handler [acceptThrows] runs. */
    @JvmField val selector: Int,
    @JvmField val callback: MNAction
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(throwable: Any?) {
        when {
            selector == 0 -> callback.run()
            selector == 1 -> {
                throwable as CommandError
                DialogUtil.showError(throwable)
                callback.run()
            }
            else -> {
                throwable as CommandError
                // Here the callback is not run directly. It is wrapped in a RetryActionConsumer
                // built with selector 4 and passed to DialogHelper.showRetryDialog with three
                // string resources. The error value is only type-checked and is not shown.
                DialogHelper.showRetryDialog(
                    R.string.oops_something_wrong,
                    R.string.purchase_complete_refresh_user_description,
                    R.string.refresh,
                    RetryActionConsumer(4, callback)
                )
            }
        }
    }

}
