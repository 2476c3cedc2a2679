/*
 * Chooses the prompt a card model shows from its prompt-set card: the only prompt if there is one,
 * else one from the list, else an empty PromptData.
 */
package com.syrino.android.features.feed.cards.prompt

import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.BaseCardModel

open class BasePromptCardModel<M : BasePromptCardModel<M, PC>, PC : PromptSetCard> : BaseCardModel<M, PC>() {
    val currentPrompt: PromptData
        get() {
            return when {
                cardModel.hasSinglePrompt() -> cardModel.firstPrompt
                // coerceIn on the literal 0 with a lower bound of 0 always gives index 0, so the
                // first prompt in the list is taken.
                cardModel.hasMultiplePrompts() -> cardModel.prompts[0.coerceIn(0, cardModel.promptSetSize)]
                else -> PromptData()
            }
        }

    @Suppress("UNCHECKED_CAST")
    fun clearPromptSetIndex(): M {
        return this as M
    }
}
