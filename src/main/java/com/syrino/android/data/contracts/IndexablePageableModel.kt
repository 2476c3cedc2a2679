/*
 * Adds index access on top of PageableModel paging; firstOrElse and lastOrElse return the fallback
 * whenever count is zero.
 */
package com.syrino.android.data.contracts

interface IndexablePageableModel<out T: Any> : PageableModel, Iterable<T>
{
    fun getItem(index: Int): T
    fun getItemPosition(item: @UnsafeVariance T): Int
    fun firstOrElse(fallback: @UnsafeVariance T): T = if (count != 0) getItem(0) else fallback
    fun lastOrElse(fallback: @UnsafeVariance T): T = if (count != 0) getItem(count - 1) else fallback
}
