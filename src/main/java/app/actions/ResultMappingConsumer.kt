/*
 * Adapts a command's result or failure for the wrapped consumer, with kind choosing one of seven
 * bodies. Success kinds 0 and 2 unpack the items of a ListData. Kind 0 turns each LiveSpaceData
 * into a LiveSpace through LiveSpace.getOrCreate. Failure kinds cast the input to CommandError,
 * and most of them log it before forwarding it.
 */
package app.actions

import app.dispatch.ConsumerUtil
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.features.live.data.LiveSpaceData
import java.io.Serializable
import timber.log.Timber
import app.compose.MiscUtils as MessageFormatter

/**
 * Consumer that maps or reports its input to [consumer], with the body chosen by [kind].
 */
class ResultMappingConsumer(
    val kind: Int,
    val consumer: MNConsumer<Any?>
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(input: Any?) {
        when (kind) {
            0 -> consumer.accept((input as ListData<*>).items.map { LiveSpace.getOrCreate(it as LiveSpaceData) })
            1 -> {
                val err = input as CommandError
                // Kind 1 reduces any failure to false, so the consumer receives a plain false
                // instead of the error.
                consumer.accept(false)
            }
            2 -> consumer.accept((input as ListData<*>).items)
            3 -> {
                val err = input as CommandError
                Timber.e(MessageFormatter.concat("Delete comment failed: ", err.message))
                MNCallback.safeInvoke(consumer, err)
            }
            4 -> {
                val err = input as CommandError
                // Hashtag query failures are logged at debug level and go to accept directly.
                // Kinds 3 and 6 log at error level and use safeInvoke.
                Timber.d(MessageFormatter.concat("Failed to query for hashtags: ", err.message))
                consumer.accept(err)
            }
            5 -> {
                val error = input as CommandError
                ConsumerUtil.acceptChecked(consumer, "\$onFailure", error, "it", error)
            }
            else -> {
                val error = input as CommandError
                Timber.e("Network Search Failed: %s", error.message)
                MNCallback.safeInvoke(consumer, error)
            }
        }
    }
}
