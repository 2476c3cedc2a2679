/*
 * Search result model for an event, pairing type tag data with an Event built from default
 * EventData.
 */
package com.syrino.android.features.search.models

import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.TypeData
import com.syrino.android.data.models.Event
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class SearchResultEventModel : BaseComponentModel<SearchResultEventModel>() {
    var tagTypeData = TypeData()
    var event = Event(EventData())
}
