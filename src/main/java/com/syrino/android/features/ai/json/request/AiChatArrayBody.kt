/*
 * A Gson request body for an AI chat whose answer is a list. It carries a prompt, user input, an
 * item count (default 1), and optional tokens-per-item and skip-cache values, all under snake_case
 * keys.
 */
package com.syrino.android.features.ai.json.request

import com.google.gson.annotations.SerializedName

class AiChatArrayBody {
    companion object {
        const val AI_ARRAY_INSTRUCTION: String = "All sentences should be in a single numbered list."
    }

    @SerializedName("system_prompt")
    var systemPrompt: String = ""

    @SerializedName("user_input")
    var userInput: String = ""

    @SerializedName("item_count")
    var itemCount: Int = 1

    @SerializedName("tokens_per_item")
    var tokensPerItem: Int ? = null

    @SerializedName("skip_cache")
    var skipCache: Boolean ? = null

    /**
     * Overwrites systemPrompt with the prompt plus a space and the list instruction. For example,
     * "Name fruits" becomes "Name fruits All sentences should be in a single numbered list."
     */
    fun setSystemPromptWithInstruction(prompt: String) {
        systemPrompt = prompt +" $AI_ARRAY_INSTRUCTION"
    }
}
