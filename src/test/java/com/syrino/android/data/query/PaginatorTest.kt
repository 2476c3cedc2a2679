/*
 * Pins the query maps that two paginators build: PagePaginator's zero-based page with per_page,
 * and PositionPaginator's per_page with an optional max_position. Each test moves a paginator
 * through next, previous and reset, then compares the whole map.
 */
package com.syrino.android.data.query

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

// The paging rules that the feed and list screens send with each request.
class PaginatorTest {

  @Test
  fun pagePaginatorCountsPagesFromZeroAndNeverGoesBelowIt() {
    val paginator = PagePaginator(perPage = 5)
    assertTrue(paginator.isFirstPage())
    paginator.next()
    paginator.next()
    // Two next calls from page 0 give page 2, and both values are sent as strings.
    assertEquals(mapOf("page" to "2", "per_page" to "5"), paginator.buildQueryMap())
    // Three previous calls from page 2 would reach -1, but the page is expected to stop at 0.
    paginator.previous(); paginator.previous(); paginator.previous()
    assertEquals(0, paginator.page)
    paginator.next(); paginator.reset()
    assertTrue(paginator.isFirstPage())
  }

  @Test
  fun positionPaginatorSendsMaxPositionOnlyOnceAPositionIsKnown() {
    val paginator = PositionPaginator.createDefault()
    assertTrue(paginator.isFirstPage())
    // createDefault gives 20 per page, and max_position stays out of the map until a position is
    // known.
    assertEquals(mapOf("per_page" to "20"), paginator.buildQueryMap())
    paginator.next(0)
    assertFalse(paginator.isFirstPage())
    assertEquals(mapOf("per_page" to "20", "max_position" to "0"), paginator.buildQueryMap())
    paginator.reset()
    assertEquals(mapOf("per_page" to "20"), paginator.buildQueryMap())
  }
}
