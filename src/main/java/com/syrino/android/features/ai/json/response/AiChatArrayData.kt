/*
 * Gson response holding the AI chat items; data is a read-only alias of items, and the response
 * counts as empty with no items.
 */
package com.syrino.android.features.ai.json.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

class AiChatArrayData : JsonData() {

    @SerializedName("items")
    var items: List<AiChatArrayItemData> = emptyList()

    val data: List<AiChatArrayItemData>
        get() = items

    override fun isEmpty(): Boolean {
        return items.isEmpty()
    }

}
