/*
 * Gson-mapped answer choice with correctness, tally, value, text and answerers; it is empty when
 * its string id is blank, which includes whitespace-only ids.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

class ChoiceData : JsonData()
{
    @SerializedName("is_correct") var isCorrect = false
    @SerializedName("tally") var tally = 0
    @JvmField @SerializedName("value") var value = 0
    @JvmField @SerializedName("id") var id: String = ""
    @SerializedName("text") var text = ""
    @SerializedName("answerers") var answerers = listOf<PersonThinData>()

    override fun isEmpty() = id.isBlank()
}
