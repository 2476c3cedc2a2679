/*
 * Gson-mapped hashtag entry with text and position, where position defaults to -1 and blank text
 * counts as empty.
 */
package com.syrino.android.features.search.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

class HighlightedHashtagData : JsonData() {

    @SerializedName("text")
    @JvmField
    val text: String = ""

    @SerializedName("position")
    @JvmField
    val position: Int = -1

    override fun isEmpty(): Boolean {
        return text.isBlank()
    }
}
