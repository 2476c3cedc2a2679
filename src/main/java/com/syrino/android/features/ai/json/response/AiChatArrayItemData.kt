/*
 * Model for one item of a chat reply, filled by Gson through the serialized names; -1 stays when
 * the reply omits a numeric field.
 */
package com.syrino.android.features.ai.json.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

class AiChatArrayItemData : JsonData() {

    @SerializedName("text")
    var text = ""

    @SerializedName("interaction_index")
    var interactionIndex: Int = -1

    @SerializedName("interaction_id")
    var interactionId: Long = -1

    /**
     * Only the text decides emptiness, so blank text makes the item empty whatever index and id
     * hold.
     */
    override fun isEmpty(): Boolean {
        return text.isBlank()
    }

}
