/*
 * Styles a secondary button and binds the card's secondary action to it. The !! throws on null, so
 * this relies on the caller's non-null check.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete

import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.ui.views.ButtonView

internal class SecondaryButtonBinder(val card: LargeIndividualPromptCard) : (ButtonView) -> Unit
{
    override fun invoke(view: ButtonView) {
        view.apply {
            setButtonFromStyle(830)
            setActionWithTitle(card.incompleteSecondaryAction!!)
        }
    }
}
