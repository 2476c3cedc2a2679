/*
 * Keeps the loaded items in one in-memory ArrayList that subclasses fill from their fetches. The
 * count, index lookups and iteration all read that same list.
 */
package com.syrino.android.data.models.generic

import androidx.annotation.CallSuper
import com.syrino.android.data.contracts.LegacyIndexablePageableModel

/**
 * Legacy pageable model backed by an in-memory list; subclasses fetch the pages into items.
 */
@Deprecated("This class is no longer in use. Please use ListIndexablePageableModel")
abstract class LegacyListIndexablePageableModel<T: Any> : LegacyIndexablePageableModel<T> {
    val items: MutableList<T> = ArrayList()

    /**
     * Subclasses that override clear must call this so the shared list is emptied too.
     */
    @CallSuper
    override fun clear() {
        items.clear()
    }

    override val count: Int
        get() = items.size

    override fun getItem(index: Int): T {
        return items[index]
    }

    /**
     * Returns the index of the first item equal to the argument, or -1 if no item is equal.
     */
    override fun getItemPosition(item: T): Int {
        return items.indexOf(item)
    }

    override fun iterator(): Iterator<T> {
        return items.iterator()
    }
}
