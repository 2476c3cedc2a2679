/*
 * Keeps a duplicate-free list of avatars for a presence bar, re-sorted by person full name after
 * each add, with capacity decided by the subclass through isFull. All members sit in one page, so
 * both paging directions report an error. After registerPresenceMonitoring, each presence update
 * runs the handler given to setDataChangedHandler so the owner can redraw. Until a handler is set,
 * updates are passed to safeInvoke with a null handler. The companion method gives the same
 * reaction for a payload delivered from outside.
 */
package com.syrino.android.data.models.people

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.realtime.Presence
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.presenters.utils.SubscriptionHandler

import timber.log.Timber

abstract class SelectedMemberPresence<T : Avatar>
    constructor(initialList: List<T> = listOf()) : LegacyIndexablePageableModel<T> {
    /**
     * Null until setDataChangedHandler is called; passing null clears it.
     */
    private var dataChangedHandler: MNAction? = null
    /**
     * toMutableList makes a new list, so adds and removes here never change the caller's
     * initialList.
     */
    val           memberList =          initialList.toMutableList()

    // Notifies the data changed handler whenever a presence update arrives
    private          val callback = MNConsumer<PresenceData> { MNCallback.safeInvoke(dataChangedHandler) }

    /**
     * Starts false because the whole list is present from construction.
     */
    override     var hasNext = false
    override val hasPrevious = false
    abstract          fun       isFull(): Boolean

    fun setDataChangedHandler(handler: MNAction?)
    {
        dataChangedHandler = handler
    }

    override val count        get() = memberList.size
    override val loadStrategy get() = InfiniteLoadStrategy.NONE

    val isEmpty: Boolean get() = count == 0

    /**
     * The duplicate check on id runs before the capacity check, so a repeat into a full list logs
     * the duplicate warning. Returns true only when the member was inserted.
     */
    fun add(member: T): Boolean
    {
        if (memberList.any { it.id == member.id })
        {
            Timber.w("Rejecting add request for member already present in the presence bar.")
            return false
        }

        if (this.isFull())
        {
            Timber.w("Trying to add a member to a full list, disregarding.")
            return false
        }

        this.memberList.add(member)
        if (memberList.size > 1)
        {
            // The whole list is re-sorted, so existing members can move: adding "Ann" to ["Bob",
            // "Cy"] puts Ann at 0 and shifts Bob to 1.
            memberList.sortBy { member -> member.person.fullName }
        }

        return true
    }

    /**
     * Matches on person.id and removes every entry with that id; returns true if at least one was
     * removed.
     */
    open fun remove(id: Long): Boolean = memberList.removeAll { it.person.id == id }

    override fun clear() { memberList.clear() }

    override fun getItem(index: Int) = memberList[index]

    /**
     * Positions are found by person.id, not by equality; -1 when absent.
     */
    override fun getItemPosition(item: T): Int
    {
        memberList.forEachIndexed { index, model ->
            if (item.person.id == model.person.id) {
                return index
            }
        }
        return -1
    }

    override fun fetchNext(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>
    ) {
        Timber.e("Not Supported: Fetch Next Invoked")
        MNCallback.safeInvoke(onError, CommandError.badApplicationState())
    }

    override fun  fetchPrevious(handler: SubscriptionHandler,
                                onSuccess: MNConsumer<Int>,
                                onError:   MNConsumer<CommandError>)
    {
        Timber.e("Not Supported: Fetch Previous Invoked")
        MNCallback.safeInvoke(onError, CommandError.badApplicationState())
    }

    override fun iterator(): Iterator<T> {
        return object: Iterator<T> {
            var index = 0

            override fun hasNext(): Boolean = index < memberList.size

            override fun next(): T = memberList[index++]
        }
    }

    /**
     * Each call registers the same callback instance with Presence again.
     */
    fun registerPresenceMonitoring() { Presence.registerCallback(callback) }

    companion object
    {
        /**
         * A presence change of any member redraws the bar through its data changed handler.
         */
        @JvmStatic
        fun handlePresenceUpdate(presence: SelectedMemberPresence<*>, payload: PresenceData)
        {
            // The payload is not read: an update for any member triggers the handler.
            MNCallback.safeInvoke(presence.dataChangedHandler)
        }
    }
}
