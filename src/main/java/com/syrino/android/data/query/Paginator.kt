package com.syrino.android.data.query

/**
 * Keeps the paging state of a list request and turns it into query parameters.
 */
interface Paginator
{
    val perPage: Int

    fun isFirstPage(): Boolean

    fun reset()

    fun buildQueryMap(): Map<String, String>
}
