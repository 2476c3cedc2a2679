/*
 * Model for a single-text chat reply and its interaction id, filled by Gson through the serialized
 * names.
 */
package com.syrino.android.features.ai.json.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

class AiChatTextData : JsonData() {

    @SerializedName("text")
    var text = ""

    @SerializedName("interaction_id")
    var interactionId: Long = -1

    /**
     * Whitespace-only text also counts as empty.
     */
    override fun isEmpty(): Boolean {
        return text.isBlank()
    }

}
