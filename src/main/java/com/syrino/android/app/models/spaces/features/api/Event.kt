/*
 * Declares the events feature, with flags for new and live events and calls to clear, mark and
 * check them. The EMPTY object reports no new or live events, treats every live-event check as an
 * immediate success and ignores the other calls.
 */
package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

interface Event<T : Any> : Feature<T> {
    class Id(override val value: Long) : Feature.Id

    override val id: Id
    val hasNewEvents: Boolean
    val hasLiveEvent: Boolean

    /**
     * updateRemote defaults to true when the caller omits it.
     */
    fun clearNewEvents(updateRemote: Boolean = true)
    /**
     * Defaults let callers skip the throttle bypass and both callbacks; the default callbacks do
     * nothing.
     */
    fun checkForLiveEvents(bypassThrottle: Boolean = false, onSuccess: MNAction = MNAction { }, onError: MNConsumer<CommandError> = MNConsumer { })
    fun fetchTrackingInfoIfNeeded()
    fun markNewEvents()

    override fun toOwnableSpaceFeature(): String = "events"

    object EMPTY : Event<Any>, Feature<Any> by Feature.EMPTY {
        override val id: Id = Id(-1L)
        override val hasNewEvents: Boolean = false
        override val hasLiveEvent: Boolean = false
        override fun clearNewEvents(updateRemote: Boolean) {}
        override fun checkForLiveEvents(
            bypassThrottle: Boolean,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>
        ) {
            // onSuccess runs at once, so callers waiting on a live-event check still continue.
            onSuccess.run()
        }
        override fun fetchTrackingInfoIfNeeded() { }
        override fun markNewEvents() { }
        override fun toOwnableSpaceFeature(): String = ""
    }
}
