package callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.io.Serializable

/**
 * Hands a failed request's error on to the caller's own error consumer (FeedActionConsumer, kinds 3 and 4).
 */
class ForwardingErrorCallback(
    val kind: Int,
    val onError: MNConsumer<*>
) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        @Suppress("UNCHECKED_CAST")
        (onError as MNConsumer<Any?>).accept(error)
    }
}
