/*
 * Parsed response of an enhancement call. isEmpty() counts it as empty when text is blank or
 * whitespace-only, and interactionId stays -1 if the key is absent.
 */
package com.syrino.android.features.textenhancement.json.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

class TextEnhancementResponseData : JsonData() {
    @SerializedName("text")
    var text: String = ""

    @SerializedName("interaction_id")
    var interactionId: Long = -1

    override fun isEmpty(): Boolean {
        return text.isBlank()
    }
}
