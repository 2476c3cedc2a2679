/*
 * Reacts to the action chosen in an event's more menu. When that action is 8 or 7, a recurring
 * card reloads the whole list, while a one-off event removes just its own data from the list. Any
 * other action leaves the list as it is.
 */
package app.callbacks4

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.events.screens.EventsList
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.models.utils.MoreMenuResult
import java.io.Serializable

/**
 * Handles the options menu select action in the [EventsList].
 */
class EventMenuResultConsumer(
    @JvmField val card: EventCard,
    @JvmField val screen: EventsList,
    @JvmField val data: EventInstanceData
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(arg: Any?) {
        val result = arg as MoreMenuResult
        val action = result.menuAction

        if (action.isEqualAny(8, 7)) {
            if (card.isRecurring) {
                screen.refreshList(true)
            } else {
                screen.removeItem(data)
            }
        }
    }
}
