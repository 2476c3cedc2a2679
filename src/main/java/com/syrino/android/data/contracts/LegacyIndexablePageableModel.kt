/*
 * Deprecated twin of the indexable contract, built on LegacyPageableModel, with the same index
 * lookups and fallbacks plus an empty onRefreshComplete hook that implementers may override.
 */
package com.syrino.android.data.contracts

@Deprecated("This class is no longer in use. Please use IndexablePageableModel")
interface LegacyIndexablePageableModel<out T: Any> : LegacyPageableModel, Iterable<T>
{
    fun getItem(index: Int): T
    fun getItemPosition(item: @UnsafeVariance T): Int
    fun firstOrElse(fallback: @UnsafeVariance T): T = if (count != 0) getItem(0) else fallback
    fun lastOrElse(fallback: @UnsafeVariance T): T = if (count != 0) getItem(count - 1) else fallback

    fun onRefreshComplete() {}
}
