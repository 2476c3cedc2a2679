/*
 * Holds the EventCard that a list card shows and passes the card's more-menu click on to a
 * listener.
 */
package com.syrino.android.features.events.components

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class EventListCardModel(
        var eventModel : EventCard
) : BaseComponentModel<EventListCardModel>() {

    var onMoreMenuClickListener: MNConsumer<EventListCardModel>? = null

    fun signalMoreMenuClick() {
        // Passes this model so that one listener can tell which card was tapped.
        MNCallback.safeInvoke(onMoreMenuClickListener, this)
    }
}
