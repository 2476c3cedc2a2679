/*
 * Holds the header text, space string and style for a search initial-state component; both strings
 * start empty, and style defaults to the dark variant until a caller assigns another.
 */
package com.syrino.android.features.search.models

import com.syrino.android.extensions.empty
import com.syrino.android.features.search.styles.DarkSearchInitialStateHeaderStyle
import com.syrino.android.features.search.styles.SearchInitialStateHeaderComponentStyle
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class SearchInitialStateHeaderModel : BaseComponentModel<SearchInitialStateHeaderModel>() {
    var text: String = String.empty()
    var space: String = String.empty()
    var style : SearchInitialStateHeaderComponentStyle = DarkSearchInitialStateHeaderStyle()
}
