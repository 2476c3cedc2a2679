/*
 * Parses one suggested "name" string; isEmpty reports true when no name came back.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class NameSuggestionData : JsonData()
{
    @SerializedName("name") @JvmField var name: String = DEFAULT_STRING

    override fun isEmpty(): Boolean = name.isEmpty()
}
