/*
 * Search result model for a poll, holding its type tag data and the poll as PostData.
 */
package com.syrino.android.features.search.models

import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.TypeData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class SearchResultPollModel : BaseComponentModel<SearchResultPollModel>() {
    var tagTypeData = TypeData()
    var pollData = PostData()
}
