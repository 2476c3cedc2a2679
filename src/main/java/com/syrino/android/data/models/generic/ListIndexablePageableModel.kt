/*
 * Base for pageable models backed by one in-memory ArrayList: count, lookup, position search and
 * iteration all read the public items list, while subclasses define the fetch and paging
 * behaviour.
 */
package com.syrino.android.data.models.generic

import androidx.annotation.CallSuper
import com.syrino.android.data.contracts.IndexablePageableModel

abstract class ListIndexablePageableModel<T : Any> : IndexablePageableModel<T> {
    /*
     * Members
     */
    val items: MutableList<T> = ArrayList()

    /*
     * IndexablePageableModel Overrides
     */
    @CallSuper
    override fun clear() {
        // Subclasses overriding clear must call super, or the items would survive a clear.
        items.clear()
    }

    override val count: Int
        get() = items.size

    override fun getItem(index: Int): T {
        // An index outside 0 until count throws IndexOutOfBoundsException.
        return items[index]
    }

    override fun getItemPosition(item: T): Int {
        // Matches by equals, returns the first match among duplicates, and returns -1 when the
        // item is absent.
        return items.indexOf(item)
    }

    override fun iterator(): Iterator<T> {
        return items.iterator()
    }
}
