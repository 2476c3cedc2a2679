/*
 * Search result model for a simple post, pairing type tag data with default-constructed post data.
 */
package com.syrino.android.features.search.models

import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.TypeData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class SearchResultSimplePostModel : BaseComponentModel<SearchResultSimplePostModel>() {
    var tagTypeData = TypeData()
    var postData = PostData()
}
