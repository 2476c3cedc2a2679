/*
 * Sets the shared RSVP response to MAYBE, then hands the stored flag to the update consumer.
 */
package app.consumers2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.events.api.RsvpResponse
import java.io.Serializable
import kotlin.jvm.internal.Ref

class RsvpMaybeAction(@JvmField val finalResponse: Ref.ObjectRef<RsvpResponse>, @JvmField val updateRsvpAction: MNConsumer<Boolean>, @JvmField val value: Boolean) : MNAction, Serializable {
  override fun runThrows() {
    // Written first so a consumer that reads the same reference, such as RsvpMarkConsumer, sees
    // MAYBE.
    finalResponse.element = RsvpResponse.MAYBE
    updateRsvpAction.accept(value)
  }
}
