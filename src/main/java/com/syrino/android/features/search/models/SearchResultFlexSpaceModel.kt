/*
 * Search result model for a flex space, pairing type tag data with a FlexSpace that starts as
 * FlexSpace.EMPTY.
 */
package com.syrino.android.features.search.models

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.data.json.TypeData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class SearchResultFlexSpaceModel : BaseComponentModel<SearchResultFlexSpaceModel>() {
    var tagTypeData = TypeData()
    var flexSpace: FlexSpace = FlexSpace.EMPTY
}
