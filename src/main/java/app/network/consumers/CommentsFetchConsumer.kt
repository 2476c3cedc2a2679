/*
 * Forwards a fetched list or an error to a wrapped MNConsumer. Selector 0 unwraps ListData and
 * passes on its items. Every other selector logs the CommandError and hands the error itself to
 * the callback through MNCallback.safeInvoke.
 */
package app.network.consumers

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import timber.log.Timber
import java.io.Serializable

class CommentsFetchConsumer(
    /** Picks which handler [acceptThrows] runs. */
    @JvmField val selector: Int,
    @JvmField val callback: MNConsumer<Any>
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(throwable: Any) {
        when {
            selector == 0 -> {
                throwable as ListData<*>
                // The callback receives the items rather than the ListData wrapper. Because the
                // parameter is Any and the cast is ListData<*>, the element type is not checked
                // here.
                callback.accept(throwable.items)
            }
            selector == 1 -> {
                throwable as CommandError
                Timber.e("Children comments fetch failure: ${throwable.message}")
                MNCallback.safeInvoke(callback, throwable)
            }
            else -> {
                throwable as CommandError
                Timber.w("Could not mark notifications as read: ${throwable.message}")
                MNCallback.safeInvoke(callback, throwable)
            }
        }
    }

}
