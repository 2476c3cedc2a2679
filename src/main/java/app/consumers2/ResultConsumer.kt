/*
 * Callback whose kind number selects how an incoming result reaches the wrapped consumer: errors
 * are logged or shown in a dialog, and the consumer then receives the error, false, or a list
 * result depending on the kind.
 */
package app.consumers2

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class ResultConsumer(private val kind: Int, private val consumer: MNConsumer<Any?>) : MNConsumer<Any?>,
    Serializable {
    public override fun acceptThrows(`object`: Any?) {
        when (this.kind) {
            0 -> {
                val error: CommandError = `object` as CommandError
                Timber.e("Could not commit async changes: " + error.message)
                MNCallback.safeInvoke(this.consumer, error)
            }
            1 -> {
                val error: CommandError = `object` as CommandError
                DialogUtil.showError(error)
                // Kind 1 reports the failure as a plain false instead of passing the error itself.
                this.consumer.accept(false)
            }
            // Kind 2 casts the value to ListData and forwards it with no error handling.
            2 -> this.consumer.accept(`object` as ListData<*>)
            else -> {
                val error: CommandError = `object` as CommandError
                DialogUtil.showError(error)
                this.consumer.accept(error)
            }
        }
    }
}
