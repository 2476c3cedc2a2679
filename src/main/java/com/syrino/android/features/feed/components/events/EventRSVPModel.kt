/*
 * Plain snapshot of an event's RSVP state: the saved response, the three counts and whether the
 * going and maybe options are dimmed. Its setters are private, so only updateFromModel changes it,
 * copying from an EventCard.
 */
package com.syrino.android.features.feed.components.events

import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class EventRSVPModel : BaseComponentModel<EventRSVPModel>() {
    var savedResponse = RsvpResponse.NONE
        private set
    var goingCount = 0
        private set
    var maybeCount = 0
        private set
    var noCount = 0
        private set
    var shouldDimGoingMaybeOptions = false
        private set

    /**
     * Overwrites all five fields from the card's event and returns this for chaining.
     */
    fun updateFromModel(model: EventCard): EventRSVPModel {
        savedResponse = model.event.response
        goingCount = model.event.yesCount
        maybeCount = model.event.maybeCount
        noCount = model.event.noCount
        // Dims the going and maybe options whenever the event says the user cannot RSVP.
        shouldDimGoingMaybeOptions = !model.event.canUserRsvp

        return this
    }

    companion object {
        /**
         * Builds a new model and fills it in one step, the same as calling updateFromModel on a
         * fresh instance.
         */
        fun createFromModel(model: EventCard): EventRSVPModel {
            return EventRSVPModel().updateFromModel(model)
        }
    }
}
