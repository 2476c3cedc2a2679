package com.syrino.android.features.content.polls.models.json.body

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * A poll choice as sent to the server: a choice id for list polls, a value for scale polls, the
 * text when a poll is created.
 */
class ChoiceBodyData
{
    @SerializedName("id")    @JvmField var id: String = ""
    @SerializedName("text")  @JvmField var text: String = ""
    @SerializedName("value") @JvmField var value: Int = 0
}
