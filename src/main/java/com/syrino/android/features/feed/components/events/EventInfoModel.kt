/*
 * Small view-model for the event info section. It carries the event card, a detail-mode flag and
 * two listeners. The card setter also switches the theme context, and state changes are pushed out
 * through signalStateChanged.
 */
package com.syrino.android.features.feed.components.events

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.FeedData
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class EventInfoModel : BaseComponentModel<EventInfoModel>() {
    var onStateChanged: MNConsumer<EventInfoModel>? = null
    var eventCardModel = EventCard(FeedData())
        set(value) {
            field = value
            setThemeContext(value.contextTheme)
        }
    var isDetailMode = false
    var onSeeAllClick: MNAction? = null

    fun signalSeeAllClicked() {
        onSeeAllClick?.run()
    }

    /**
     * Passes this model to onStateChanged through MNCallback.safeInvoke and returns it so calls
     * can be chained.
     */
    fun signalStateChanged(): EventInfoModel {
        MNCallback.safeInvoke(onStateChanged, this)
        return this
    }
}
