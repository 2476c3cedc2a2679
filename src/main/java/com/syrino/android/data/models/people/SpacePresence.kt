/*
 * Holds a forward-paged list of arbitrary items for a space, filled in memberList by subclass
 * loading. Items are located by equality, a backward fetch reports an error, and clearing reopens
 * forward paging. The iterator reads the live list and refuses removal.
 */
package com.syrino.android.data.models.people

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.presenters.utils.SubscriptionHandler

import timber.log.Timber

abstract class SpacePresence<T : Any>
    constructor() :
    LegacyIndexablePageableModel<T> {

    val memberList = mutableListOf<T>()

    override     var hasNext = true
    override val hasPrevious = false

    override val count: Int get() = memberList.size
    override val loadStrategy = InfiniteLoadStrategy.FORWARD

    override fun clear()
    {
        memberList.clear()
        // Reset to true so that after clearing, the next forward fetch is allowed to load from the
        // start again.
        hasNext = true
    }

    override fun getItem(index: Int) = memberList[index]

    /**
     * Relies on equals of T; returns -1 when the item is absent.
     */
    override fun getItemPosition(item: T) = memberList.indexOf(item)

    override fun  fetchPrevious(handler: SubscriptionHandler,
                                onSuccess: MNConsumer<Int>,
                                onError:   MNConsumer<CommandError>)
    {
        Timber.e("Not Supported: Fetch Previous Invoked")
        MNCallback.safeInvoke(onError, CommandError.badApplicationState())
    }

    override fun iterator(): MutableIterator<T> {
        return object: MutableIterator<T> {
            var index = 0

            override fun hasNext(): Boolean = index < memberList.size

            override fun next(): T = memberList[index++]

            /**
             * Removal through the iterator always throws; change memberList directly instead.
             */
            override fun remove() {
                throw UnsupportedOperationException(
                    "Operation is not supported for read-only collection"
                )
            }
        }
    }
}
