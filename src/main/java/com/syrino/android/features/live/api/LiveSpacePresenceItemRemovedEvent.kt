/*
 * LiveSpacePresenceEvent carrying one Int index; nothing here checks its range, so any value
 * passes.
 */
package com.syrino.android.features.live.api

data class LiveSpacePresenceItemRemovedEvent(
    val index: Int,
) : LiveSpacePresenceEvent
