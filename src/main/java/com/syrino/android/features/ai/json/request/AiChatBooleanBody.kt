/*
 * A Gson request body for an AI chat that expects a Yes/No answer, with snake_case keys.
 */
package com.syrino.android.features.ai.json.request

import com.google.gson.annotations.SerializedName

class AiChatBooleanBody {
    companion object {
        const val AI_BOOLEAN_INSTRUCTION: String = "You will answer with 'Yes' or 'No'."
    }

    @SerializedName("system_prompt")
    var systemPrompt: String = ""

    @SerializedName("user_input")
    var userInput: String = ""

    @SerializedName("skip_cache")
    var skipCache: Boolean ? = null

    /**
     * Assigns the prompt plus a space and the Yes/No instruction, so a repeat call replaces the
     * instruction rather than adding a second one.
     */
    fun setSystemPromptWithInstruction(prompt: String) {
        systemPrompt = prompt +" $AI_BOOLEAN_INSTRUCTION"
    }
}
