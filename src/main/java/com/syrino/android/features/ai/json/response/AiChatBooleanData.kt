/*
 * The answer string becomes a boolean: only "yes" in any letter case reads true, e.g. "YES" gives
 * true, "no" or "maybe" false; a blank answer marks it empty.
 */
package com.syrino.android.features.ai.json.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * Answer to a yes/no question put to the AI.
 */
class AiChatBooleanData : JsonData() {

    @SerializedName("answer")
    var answer = ""

    @SerializedName("interaction_id")
    var interactionId: Long = -1

    val response: Boolean
        get() = answer.equals("yes", ignoreCase = true)

    override fun isEmpty(): Boolean {
        return answer.isBlank()
    }

}
