/*
 * Forwards a yes/no chat request to the private AiService and returns its Boolean SimpleResult
 * unchanged.
 */
package com.syrino.android.features.ai.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.ai.service.AiService

internal class GetAiChatCompletionYesNoImpl(
    private val aiService: AiService
): GetAiChatCompletionYesNo {
  /**
   * True means the service read the answer as yes.
   */
  override suspend fun invoke(systemPrompt: String, userInput: String, skipCache: Boolean?): SimpleResult<Boolean, CommandError> =
    aiService.getAiChatCompletionYesNo(systemPrompt, userInput, skipCache)
}
