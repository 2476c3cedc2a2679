/*
 * Holds one realtime update for a checklist item, along with the list's total count and completed
 * count, which stay -1 when absent.
 */
package com.syrino.android.features.welcomechecklist.models.json.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

class WelcomeChecklistItemUpdateData : JsonData()
{
    @JvmField @SerializedName("completed") var completed: Boolean = false
    @JvmField @SerializedName("id") var id: String = ""
    @JvmField @SerializedName("total_count") var totalCount: Int = -1
    @JvmField @SerializedName("total_completed_count") var totalCompletedCount: Int = -1

    /**
     * An update whose id is blank or missing counts as empty.
     */
    override fun isEmpty() = id.isBlank()
}
