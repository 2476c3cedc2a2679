/*
 * Two search sort directions, each paired with a lowercase string code.
 */
package com.syrino.android.features.search.constants

enum class SearchSortOrderType(val value: String)
{
    DESCENDING("desc"),
    ASCENDING("asc")
}
