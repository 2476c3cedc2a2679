package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class PromptSetData : JsonData()
{
    @SerializedName("id")      @JvmField var id: String = DEFAULT_STRING
    @SerializedName("prompts") @JvmField var prompts: MutableList<PromptData> = mutableListOf()

    override fun isEmpty(): Boolean = prompts.isEmpty()
}
