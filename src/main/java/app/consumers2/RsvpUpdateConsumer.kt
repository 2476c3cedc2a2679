/*
 * Applies a saved RSVP response to an event and to the user's cached RSVP maps, then runs
 * onSuccess. The incoming value is ignored.
 */
package app.consumers2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.events.api.RsvpResponse
import java.io.Serializable

class RsvpUpdateConsumer(
    val event: Event,
    val response: RsvpResponse,
    val instanceId: String?,
    val user: User,
    val onSuccess: MNAction
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        event.response = response
        // instanceId is only tested for blankness. Both map operations key on the event's current
        // instance id, and the blank case also stores the response under the event id.
        if (instanceId.isNotBlankOrNull()) {
            user.userData.rsvpsInstanceMap.put(event.currentInstance.id, response)
        } else {
            user.userData.rsvpsInstanceMap.remove(event.currentInstance.id)
            user.userData.rsvpsMap.put(event.id, response)
        }
        onSuccess.run()
    }

}
