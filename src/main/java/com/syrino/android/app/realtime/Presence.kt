/*
 * Tracks which member ids are online from realtime presence payloads and forwards every payload to
 * registered handlers. updateFromRealtime updates the id set first and then dispatches, and clear
 * empties both the set and the handler list.
 */
package com.syrino.android.app.realtime

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.PresenceData
import com.syrino.android.models.utils.WeakList

object Presence
{
    private val onlineMemberIds: MutableSet<Long> = mutableSetOf()
    // Dispatch reaches only the entries that getValidAndPrune returns from this WeakList.
    private val callbacks = WeakList<MNConsumer<PresenceData>>()

    @JvmStatic
    fun clear()
    {
        onlineMemberIds.clear()
        callbacks.clear()
    }

    @JvmStatic
    fun isMemberOnline(memberId: Long) = onlineMemberIds.contains(memberId)

    @JvmStatic
    fun registerCallback(handler: MNConsumer<PresenceData>)
    {
        callbacks.add(handler)
        callbacks.prune()
    }

    @JvmStatic
    fun unregisterAllCallbacks()
    {
        callbacks.clear()
    }

    @JvmStatic
    fun unregisterCallback(handler: MNConsumer<PresenceData>)
    {
        callbacks.remove(handler)
        callbacks.prune()
    }

    @JvmStatic
    fun updateFromRealtime(payload: PresenceData)
    {
        // The set changes before any handler runs, so isMemberOnline called from a handler already
        // reflects this payload; removing an id that is not present does nothing.
        if (payload.isOnline)
        {
            onlineMemberIds += payload.id
        }
        else
        {
            onlineMemberIds -= payload.id
        }

        callbacks.getValidAndPrune()
            .forEach {
            AppUtil.runOnUiThread {
                // Each handler gets its own runOnUiThread call rather than being run directly on
                // the caller's thread.
                it.accept(payload)
            }
        }
    }
}
