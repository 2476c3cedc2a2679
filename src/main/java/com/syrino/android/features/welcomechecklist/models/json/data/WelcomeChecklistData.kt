package com.syrino.android.features.welcomechecklist.models.json.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * One page of the welcome checklist and the user's progress through all of it.
 */
class WelcomeChecklistData : JsonData()
{
    @JvmField @SerializedName("items") var items: List<WelcomeChecklistItemData> = emptyList()
    @JvmField @SerializedName("total_count") var totalCount: Int = -1
    @JvmField @SerializedName("total_completed_count") var totalCompletedCount: Int = -1

    override fun isEmpty() = items.isEmpty()
}
