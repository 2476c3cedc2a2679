/*
 * Function object that clears a card's transition state. LargeTransitionPromptView runs it from
 * the check-mark animation callback.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base.large.transition

import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard

internal class TransitionStateReset(val card: LargeIndividualPromptCard) : () -> Unit {
    override fun invoke() {
        card.clearTransitionState()
    }
}
