/*
 * Holds a suggestion's id, title and link read from JSON; isEmpty treats an id still at its
 * default as no suggestion, a rule CustomSuggestionData inherits.
 */
package com.syrino.android.features.welcomechecklist.models.json.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A suggested next step of the welcome checklist.
 */
open class SuggestionData : JsonData()
{
    @JvmField @SerializedName("id") var id: Long = DEFAULT_LONG
    @JvmField @SerializedName("title") var title: String = DEFAULT_STRING
    @JvmField @SerializedName("link") var link: String = DEFAULT_STRING

    override fun isEmpty() = id == DEFAULT_LONG
}
