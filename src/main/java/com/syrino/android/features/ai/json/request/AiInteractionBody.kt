/*
 * Nests an OpenAiInteractionBody under the open_ai_interaction key, so the serialized request has
 * a single top-level object.
 */
package com.syrino.android.features.ai.json.request

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.ai.constants.AiSentiment

data class AiInteractionBody(@SerializedName("open_ai_interaction") val openAiInteraction: OpenAiInteractionBody) {
    companion object {
        /**
         * Converts the enum to its integer value, so POSITIVE is sent as sentiment 1.
         * interactionIndex stays null unless a value is passed.
         */
        fun createForOpenAiInteraction(
            sentiment: AiSentiment,
            targetableType: String,
            targetableId: Long,
            interactionIndex: Int? = null
        ): AiInteractionBody {
            return AiInteractionBody(
                OpenAiInteractionBody(
                    sentiment = sentiment.value,
                    targetableType = targetableType,
                    targetableId = targetableId,
                    interactionIndex = interactionIndex
                )
            )
        }
    }
}
