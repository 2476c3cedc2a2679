package app.network.consumers

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PostData
import com.syrino.android.features.feed.models.FeedCard
import java.io.Serializable
import timber.log.Timber

/**
 * Network result handler for feed fetches: maps list payloads to FeedCard
 * models or logs and forwards errors.
 */
class FeedResultConsumer(
    val kind: Int,
    val next: MNConsumer<Any?>
) : MNConsumer<Any?>, Serializable {
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(value: Any?) {
        // Both kind 1 and all other kinds expect a CommandError; they differ only in the log level
        // and the message.
        when (kind) {
            // Wrap each PostData in a FeedCard and forward.
            0 -> {
                val listData = value as ListData<PostData>
                // One FeedCard is made per PostData, keeping the same order.
                next.accept(listData.items.map { FeedCard.createFromPostData(it) })
            }

            // Default comment-thread failure — log and notify.
            1 -> {
                val err = value as CommandError
                Timber.e("Default comment thread fetch failure ${err.message}")
                // The error itself is forwarded after logging, not replaced.
                MNCallback.safeInvoke(next, err)
            }

            else -> {
                val err = value as CommandError
                Timber.w("Asset URL Failure: %s", err.message)
                // Any kind other than 0 or 1 is logged as an asset URL failure.
                MNCallback.safeInvoke(next, err)
            }
        }
    }
}
