package app.dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

object ConsumerUtil {
    /** Checks that [consumer] and [nonNullValue] are set, then passes [value] to the consumer. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun acceptChecked(consumer: MNConsumer<*>?, consumerName: String, nonNullValue: CommandError?, valueName: String, value: CommandError) {
        // The consumer is checked before the value, so a call with both null reports consumerName.
        // Nothing is forwarded unless both checks pass.
        if (consumer == null) throw NullPointerException(consumerName)
        if (nonNullValue == null) throw NullPointerException(valueName)
        (consumer as MNConsumer<CommandError>).accept(value)
    }
}
