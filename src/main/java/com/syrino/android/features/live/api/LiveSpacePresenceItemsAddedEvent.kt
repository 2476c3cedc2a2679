/*
 * LiveSpacePresenceEvent holding two Ints, count then startIndex; positional arguments can be
 * swapped without a compile error.
 */
package com.syrino.android.features.live.api

data class LiveSpacePresenceItemsAddedEvent(
    val count: Int,
    val startIndex: Int,
) : LiveSpacePresenceEvent
