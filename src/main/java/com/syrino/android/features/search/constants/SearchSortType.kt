/*
 * Two search sort criteria, each paired with a lowercase string code.
 */
package com.syrino.android.features.search.constants

enum class SearchSortType(val value: String)
{
    RELEVANCE("relevance"),
    CREATED_AT("created_at")
}
