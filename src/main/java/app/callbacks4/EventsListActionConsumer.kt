/*
 * Once a confirmation result arrives, reloads the list's space events and passes the success and
 * error consumers on to the fetch. The argument is cast to Boolean first, so any other type
 * throws.
 */
package app.callbacks4

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.events.screens.EventsList
import java.io.Serializable

class EventsListActionConsumer(
    @JvmField val screen: EventsList,
    @JvmField val onSuccess: MNConsumer<Any?>,
    @JvmField val onError: MNConsumer<Any?>
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(arg: Any?) {
        val confirmed = arg as Boolean
        screen.fetchSpaceEvents(onSuccess, onError)
    }
}
