/*
 * Handles request failures and list or badge results, with the branch chosen by the integer kind.
 * Most branches log, then pass the value or a replacement error to the wrapped callback. Each
 * branch casts the incoming value first.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.data.json.ListData
import com.syrino.android.extensions.empty
import com.syrino.android.models.view.BadgeModel
import timber.log.Timber
import java.io.Serializable

/** Consumer for request responses and errors, forwarded to [callback] as selected by [kind]. */
class ResponseConsumer(
    val kind: Int,
    val callback: MNConsumer<Any>,
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(obj: Any) {
        when (kind) {
            0 -> {
                val commandError = obj as CommandError
                Timber.e("Failed to restore user network membership: ${commandError.message}")
                MNCallback.safeInvoke(callback, commandError)
            }
            1 -> {
                val e = obj as Exception
                Timber.e(e)
                // After logging, notification settings are validated with an empty string, and the
                // callback receives a generic CommandError built from code 2. The original
                // exception is not passed on.
                RegistrationIntentService.validateNotificationSettings(String.empty())
                this.callback.accept(CommandError.genericError(2))
            }
            2 -> {
                val err = obj as CommandError
                Timber.d("Request to validate member IDs for mention failed: ${err.message}")
                MNCallback.safeInvoke(this.callback, err)
            }
            3 -> {
                val hashtags = obj as ListData<*>
                // toList copies the items into a new list before the callback receives it.
                this.callback.accept(hashtags.items.toList())
            }
            else -> {
                val badgeModel = obj as BadgeModel
                MNCallback.safeInvoke(this.callback, badgeModel)
            }
        }
    }
}
