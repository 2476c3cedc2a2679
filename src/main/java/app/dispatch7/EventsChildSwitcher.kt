/*
 * Switches an events screen to the held child key, or to "upcoming" when the key is null.
 */
package app.dispatch7

import com.syrino.android.features.events.screens.EventsFragment

internal class EventsChildSwitcher(
    val childKey: String?
) : (EventsFragment) -> Unit {
    override fun invoke(fragment: EventsFragment) {
        fragment.switchToChild(childKey ?: "upcoming")
    }
}
