/*
 * Holds an index-addressable list of selectable members that pages forward only, for data-binding
 * views through BaseObservable. Changing the search term empties the list, rewinds paging and
 * notifies observers, so loading starts over for the new term. Members are matched by
 * memberData.id when finding a position or toggling selection. Selection state then drives
 * enabling: unselected members can be disabled and later re-enabled. The forward fetch is not
 * defined here, and a backward fetch always reports an error.
 */
package com.syrino.android.data.models.people

import androidx.databinding.BaseObservable

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.SelectableMemberModel

import timber.log.Timber

/**
 * Model that abstracts a pageable collection of selectable members.
 */
abstract class SelectableMembers<T: SelectableMemberModel>: BaseObservable(), LegacyIndexablePageableModel<T>
{
    val    startMembers = mutableListOf<T>()
    var page: Int = 1

    /**
     * Every assignment resets state, even one that repeats the current term: loaded members are
     * dropped, page returns to 1 and hasNext becomes true, so the next forward fetch starts the
     * new search from the beginning.
     */
    var    searchTerm = ""
        set(term)
        {
            field = term
            startMembers.clear()
            hasNext = true
            page = 1
            // BaseObservable.notifyChange tells bound views that all properties changed, so they
            // re-read the now empty list.
            notifyChange()
        }

    override    var hasNext = true
    override val hasPrevious = false

    /**
     * Does the same reset as a search change but keeps searchTerm and does not notify observers.
     */
    override fun clear()
    {
        Timber.d("Clearing chat start member list...")
        page     = 1
        hasNext = true
        startMembers.clear()
    }

    override val count: Int get() = startMembers.size
    override val loadStrategy = InfiniteLoadStrategy.FORWARD
    override fun getItem(index: Int) = startMembers[index]

    /**
     * Linear scan by memberData.id, so a different instance with the same id still matches;
     * returns -1 when nothing matches, including on an empty list.
     */
    override fun getItemPosition(item: T): Int
    {
        startMembers.forEachIndexed { index, model ->
            if (item.memberData.id == model.memberData.id) {
                return index
            }
        }
        return -1
    }

    override fun fetchPrevious(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>
    ) {
        // hasPrevious is fixed at false, so any backward request goes straight to onError.
        Timber.e("Not Supported: Fetch Previous Invoked")
        MNCallback.safeInvoke(onError, CommandError.badApplicationState())
    }

    override fun iterator(): Iterator<T> {
        return object: Iterator<T> {
            var index = 0

            override fun hasNext(): Boolean = index < startMembers.size

            override fun next(): T = startMembers[index++]
        }
    }

    /**
     * Selects a member located at the [index] in the backing list.
     */
    fun selectMemberAt(index: Int) {
        // Make sure we are not selecting an out of bounds index...
        if(index < 0 || index >= startMembers.size) {
            Timber.e("Attempting to select a member at an out of bounds index: $index")
            return
        }
        startMembers[index].isSelected = true
    }

    /**
     * Only the first member with this id changes; an unknown id does nothing.
     */
    open fun toggleMemberSelection(id: Long, selected: Boolean = true)
    {
        startMembers.firstOrNull { it.memberData.id == id }?.isSelected = selected
    }

    /**
     * Selected members are skipped, e.g. with one of three selected the other two get
     * markDisabled; enableAll later re-enables all of them.
     */
    fun disableAllUnselected()
    {
        startMembers.forEach {
            if (it.isSelected) return@forEach
            it.markDisabled()
        }
    }

    fun enableAll()
    {
        startMembers.forEach {
            it.markEnabled()
        }
    }
}
