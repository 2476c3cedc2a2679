/*
 * Builds the body that marks one checklist item as completed or not, naming the item by the id and
 * type taken from a WelcomeChecklistItem.
 */
package com.syrino.android.features.welcomechecklist.models.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklistItem

class WelcomeChecklistItemBody
{
    // This stays -1 only on a body that was not made through create.
    @SerializedName("targetable_id") private var targetableId : Long = -1
    @SerializedName("targetable_type") private var targetableType : String? = null
    @SerializedName("completed") private var completed : Boolean? = null

    companion object
    {
        @JvmStatic
        fun create(item: WelcomeChecklistItem, completed: Boolean) : WelcomeChecklistItemBody
        {
            return WelcomeChecklistItemBody().apply {
                targetableId = item.dataId
                targetableType = item.dataType
                this.completed = completed
            }
        }
    }
}
