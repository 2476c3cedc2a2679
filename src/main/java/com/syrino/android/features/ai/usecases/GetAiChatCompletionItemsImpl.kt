/*
 * Forwards a multi-item chat request to the injected AiService without changing it. itemCount and
 * the per-item token limit are passed through without any check.
 */
package com.syrino.android.features.ai.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.ai.service.AiService

class GetAiChatCompletionItemsImpl(
    val aiService: AiService
) : GetAiChatCompletionItems {
  /**
   * Arguments keep their order, and the service's list result or Failure is returned directly.
   */
  override suspend fun invoke(
      systemPrompt: String,
      userInput: String,
      itemCount: Int,
      maxTokensPerItem: Int?,
      skipCache: Boolean?
  ): SimpleResult<List<String>, CommandError> =
    aiService.getAiChatCompletionItems(systemPrompt, userInput, itemCount, maxTokensPerItem, skipCache)
}
