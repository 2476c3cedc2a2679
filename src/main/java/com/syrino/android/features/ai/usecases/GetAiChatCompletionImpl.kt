/*
 * Forwards a single-text chat request from the use case to the injected AiService, passing every
 * argument unchanged.
 */
package com.syrino.android.features.ai.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.ai.service.AiService

class GetAiChatCompletionImpl(
    val aiService: AiService
) : GetAiChatCompletion {
  /**
   * The service's SimpleResult is returned as is, so any CommandError reaches the caller as a
   * Failure.
   */
  override suspend fun invoke(
      systemPrompt: String,
      userInput: String,
      maxTokens: Int?,
      skipCache: Boolean?
  ): SimpleResult<String, CommandError> =
    aiService.getAiChatCompletion(systemPrompt, userInput, maxTokens, skipCache)
}
