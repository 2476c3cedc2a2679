/*
 * A Paginator that always reports the first page, zero per page and no query parameters.
 */
package com.syrino.android.data.query

class EmptyPaginator  : Paginator
{
    override fun reset() {}

    override fun isFirstPage(): Boolean = true

    override val perPage: Int
        get() = 0

    override fun buildQueryMap(): Map<String, String> = emptyMap()
}
