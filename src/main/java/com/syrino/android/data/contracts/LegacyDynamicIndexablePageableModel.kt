package com.syrino.android.data.contracts

/**
 * A pageable model whose items also change between fetches (realtime adds, refreshes and removals)
 * and that tells one listener about each change.
 */
@Deprecated("This class is no longer in use. Please use IndexablePageableModel")
interface LegacyDynamicIndexablePageableModel<T: Any> : LegacyIndexablePageableModel<T>
{
    fun attachDynamicChangeListener(dynamicChangeListener: ChangeListener<T>?)

    fun signalCollectionStale()
    fun dynamicAdd(item: T, force: Boolean = false)
    fun dynamicRefresh(item: T)
    fun dynamicRemove(item: T)

    interface ChangeListener<T>
    {
        fun onCollectionStale()
        fun onItemAdded(item: T, index: Int)
        fun onItemRefresh(index: Int)
        fun onItemRemoved(index: Int)
    }
}
