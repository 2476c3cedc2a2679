/*
 * Response carrying generated About Me text and an interaction id; blank text makes it empty,
 * whatever the id.
 */
package com.syrino.android.features.aboutmegenerator.json.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

class AboutMeData : JsonData() {

    @SerializedName("text")
    var text: String = ""

    @SerializedName("interaction_id")
    var interactionId: Long = -1

    override fun isEmpty(): Boolean {
        return text.isBlank()
    }
}
