package com.syrino.android.app.models

/**
 * A list model filtered by a search term.
 */
interface SearchableModel {
    var searchTerm: String
}
