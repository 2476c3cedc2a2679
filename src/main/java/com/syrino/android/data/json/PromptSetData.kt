package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class PromptSetData : JsonData()
{
    @SerializedName("id")      @JvmField var id: String = DEFAULT_STRING
    @SerializedName("prompts") @JvmField var prompts: MutableList<PromptData> = mutableListOf()

    /** Set when a click on one of the set's prompts is being handled (its link is opening). */
    @Transient @JvmField var isHandlingPrompt: Boolean = false

    override fun isEmpty(): Boolean = prompts.isEmpty()

    fun markPromptAsHandling() {
        isHandlingPrompt = true
    }
}
