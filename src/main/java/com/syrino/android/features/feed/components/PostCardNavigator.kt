package com.syrino.android.features.feed.components

import com.syrino.android.data.models.Event
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.feed.models.EventCard

/**
 * Opens the screens a post card leads to: for events, the RSVP list.
 */
class PostCardNavigator(private val composite: PostCardComposite<*, *, *>) {

    /**
     * The list opens on the going tab for the card's event.
     */
    fun openEventRsvpList(event: Event) {
        val card = composite.postCard as? EventCard ?: return
        if (card.event.id == event.id) {
            RsvpMembersFragment.create(card).show()
        }
    }
}
