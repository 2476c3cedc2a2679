package com.syrino.android.features.ai.service

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult

/**
 * Asks the AI chat backend for a text, a list of items or a yes/no answer.
 */
interface AiService {
  suspend fun getAiChatCompletion(
      systemPrompt: String,
      userInput: String,
      maxTokens: Int?,
      skipCache: Boolean?
  ): SimpleResult<String, CommandError>

  suspend fun getAiChatCompletionItems(
      systemPrompt: String,
      userInput: String,
      itemCount: Int,
      maxTokensPerItem: Int?,
      skipCache: Boolean?
  ): SimpleResult<List<String>, CommandError>

  suspend fun getAiChatCompletionYesNo(
      systemPrompt: String,
      userInput: String,
      skipCache: Boolean?,
  ): SimpleResult<Boolean, CommandError>
}
