/*
 * Gson request body for an AI chat call; Gson leaves out the null token limit and cache flag by
 * default unless set.
 */
package com.syrino.android.features.ai.json.request

import com.google.gson.annotations.SerializedName

class AiChatTextBody {
    @SerializedName("system_prompt")
    var systemPrompt: String = ""

    @SerializedName("user_input")
    var userInput: String = ""

    @SerializedName("max_tokens")
    var maxTokens: Int ? = null

    @SerializedName("skip_cache")
    var skipCache: Boolean ? = null
}
