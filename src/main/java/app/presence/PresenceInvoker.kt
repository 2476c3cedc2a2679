/*
 * Wraps a presence consumer and its data as a no-argument function that, when invoked, hands the
 * data to the consumer through MNCallback.safeInvoke.
 */
package app.presence

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.PresenceData

class PresenceInvoker(val consumer: MNConsumer<PresenceData>, val presenceData: PresenceData) : () -> Unit {
    override fun invoke() {
        MNCallback.safeInvoke(consumer, presenceData)
    }
}
