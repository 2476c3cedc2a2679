/*
 * Base feed card component for prompt-set cards, tying the self, model and card type parameters
 * together.
 */
package com.syrino.android.features.feed.cards.prompt

import com.syrino.android.features.feed.cards.BaseFeedCardComponent

abstract class BasePromptCardComponent<C : BasePromptCardComponent<C, M, FC>, M : BasePromptCardModel<M, FC>,
        FC : PromptSetCard>(model: M) : BaseFeedCardComponent<C, M, FC>(model)
