/*
 * Function object that fills a subtitle view with the card's incomplete subtitle, resolved through
 * the view's own context, and sets the subtitle's text color.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete

import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.ui.views.CustomTextView

internal class SubtitleBinder(val card: LargeIndividualPromptCard) : (CustomTextView) -> Unit {
    override fun invoke(view: CustomTextView) {
        view.apply {
            text = card.incompleteSubtitle.get(view.context)
            setTextColor(card.incompleteSubtitleTextColor)
        }
    }
}
