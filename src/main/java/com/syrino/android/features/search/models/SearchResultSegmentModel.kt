/*
 * Search result model wrapping one segment's data, starting from a default SegmentData.
 */
package com.syrino.android.features.search.models

import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class SearchResultSegmentModel : BaseComponentModel<SearchResultSegmentModel>() {
    var segmentData: SegmentData = SegmentData()
}
