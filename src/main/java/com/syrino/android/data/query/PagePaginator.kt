/*
 * Pages are zero-based counters sent as page and per_page parameters; next and previous move the
 * counter, and reset returns to page 0.
 */
package com.syrino.android.data.query

import kotlin.math.max

class PagePaginator(override val perPage: Int = 20) : Paginator
{
    var page = 0

    override fun isFirstPage(): Boolean = page == 0

    operator fun next()
    {
        page++
    }

    fun previous()
    {
        // Clamped so page never goes below 0; from page 0, previous leaves it at 0.
        page = max(0, page - 1)
    }

    override fun reset()
    {
        page = 0
    }

    override fun buildQueryMap(): Map<String, String> {
        return mapOf(
            "page" to this.page.toString(),
            "per_page" to this.perPage.toString(),
        )
    }

    companion object
    {
        // Always uses the default perPage of 20.
        fun createDefault(startingPage: Int = 0): PagePaginator
        {
            val paginator = PagePaginator()
            paginator.page = startingPage
            return paginator
        }
    }
}
