package app.actions

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ListData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.LegacyButtonModel
import java.io.Serializable

/**
 * Consumer that forwards its input to [consumer], with the body chosen by [kind].
 */
class CallbackDispatchConsumer(
    val kind: Int,
    val consumer: MNConsumer<Any?>
) : MNConsumer<Any?>, Serializable {
    /**
     * Each kind casts the input to its own type, so passing a value of the wrong type for the
     * configured kind throws ClassCastException before the consumer is called.
     */
    override fun acceptThrows(input: Any?) {
        when (kind) {
            0 -> {
                // Only the attendees that are speakers are passed on
                consumer.accept((input as ListData<*>).items.filter { (it as LiveAttendeeData).isSpeaker() }.toMutableList())
            }
            1 -> {
                consumer.accept(input as LegacyButtonModel)
            }
            else -> {
                // Every kind other than 0 and 1 falls here and goes through safeInvoke instead of
                // a direct accept.
                MNCallback.safeInvoke(consumer, input as BadgeModel)
            }
        }
    }
}
