/*
 * Shows a small prompt that isn't filled in yet: the whole view is tappable and runs the card's
 * listener, and its text shows the card's title in the card's color.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.syrino.android.databinding.ProfilePromptViewSmallIncompleteBinding
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard

class SmallIncompletePromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(
    context,
    attrs
) {

    val binding = ProfilePromptViewSmallIncompleteBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The width comes from IndividualProfilePromptCard's measure spec, and the parent's height
     * spec is kept.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        super.onMeasure(IndividualProfilePromptCard.getWidthMeasureSpec(this), heightMeasureSpec)

    fun populateFromPrompt(card: SmallIndividualPromptCard) {
        binding.root.setOnClickListener { card.incompleteTitleClickListener.run() }
        binding.miniBuilderContentTextView.apply {
            setTextColor(card.incompleteTitleColor)
            // The title is resolved against this view's context before it is set as HTML.
            setTextAsHtml(card.incompleteTitleText.get(context), false)
        }
    }
}
