/*
 * Records a "no" answer in a shared reference, then forwards the stored boolean to the RSVP update
 * consumer.
 */
package app.consumers2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.events.api.RsvpResponse
import kotlin.jvm.internal.Ref
import java.io.Serializable

class NoRsvpAction(
    private val finalResponse: Ref.ObjectRef<RsvpResponse>,
    private val updateRsvpAction: MNConsumer<Boolean>,
    private val acceptedValue: Boolean
) : MNAction, Serializable {

    public override fun runThrows() {
        // Set first, so the shared reference already holds NO when the consumer is called.
        this.finalResponse.element = RsvpResponse.NO
        this.updateRsvpAction.accept(this.acceptedValue)
    }
}
