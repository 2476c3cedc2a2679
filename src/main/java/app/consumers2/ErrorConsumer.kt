/*
 * Callback whose handling of the incoming value is picked by the kind number fixed at
 * construction. Command errors either close the loading dialog and then show a toast or an error
 * dialog, a URL string is passed to the URL handler, a throwable is logged, and several kinds only
 * cast the value.
 */
package app.consumers2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class ErrorConsumer(private val kind: Int) : MNConsumer<Any?>, Serializable {
    public override fun acceptThrows(o: Any?) {
        // Each branch casts the value to the type its kind expects, so a value of another type
        // throws ClassCastException; kinds 1 and 3 to 6 do nothing beyond that cast.
        when (this.kind) {
            0 -> {
                val e = o as CommandError
                LoadingDialog.close()
                ToastUtil.showError(e)
            }
            1 -> {
                o as CommandError
            }
            2 -> {
                val url = o as String
                UrlUtil.handleUrl(url)
            }
            3 -> {
                o as CommandError
            }
            4 -> {
                o as ChimeMeetingData
            }
            5 -> {
                o as CommandError
            }
            6 -> {
                o as PriceModel
            }
            7 -> {
                val e = o as Throwable
                Timber.e(e)
            }
            8 -> {
                val e = o as CommandError
                LoadingDialog.close()
                ToastUtil.showError(e)
            }
            else -> {
                val e = o as CommandError
                LoadingDialog.close()
                DialogUtil.showError(e)
            }
        }
    }
}
