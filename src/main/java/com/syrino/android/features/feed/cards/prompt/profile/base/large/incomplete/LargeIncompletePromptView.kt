/*
 * Shows the incomplete state of a large profile prompt card. The card has a tinted icon with a
 * ring, an HTML title, an optional subtitle, a primary button and an optional secondary button.
 * LargeIncompletePromptView inflates its layout and fills it from a LargeIndividualPromptCard. It
 * hands the two optional views to SubtitleBinder and SecondaryButtonBinder.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.syrino.android.R
import com.syrino.android.databinding.ProfilePromptViewLargeIncompleteBinding
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.paintDrawableStroke
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard

class LargeIncompletePromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val b: ProfilePromptViewLargeIncompleteBinding =
        ProfilePromptViewLargeIncompleteBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The parent's width spec is ignored and replaced by the one IndividualProfilePromptCard
     * computes for this view, while height passes through unchanged.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(IndividualProfilePromptCard.getWidthMeasureSpec(this), heightMeasureSpec)
    }

    fun populateFromPrompt(card: LargeIndividualPromptCard) {
        b.apply {
            iconImageview.setImageResource(card.incompleteIconResId)
            iconImageview.paintColor(card.theme.linkColor)
            iconImageviewBorder.paintDrawableStroke(R.dimen.pixel_3dp, card.theme.linkColor)

            builderTextview.apply {
                // The title is resolved against the view's context and set as HTML rather than
                // plain text.
                setTextAsHtml(card.incompleteTitle.get(context))
                setTextColor(card.incompleteTitleTextColor)
            }

            // Visibility depends on a non-blank subtitle, and SubtitleBinder is passed as the
            // action that fills it.
            builderSecondaryTextview.toggleVisibilityWithAction(card.incompleteSubtitle.isNotBlank(),
                SubtitleBinder(card)
            )

            primaryButton.apply {
                paintBackground(card.theme.buttonColor)
                setTextColor(card.theme.textOnButtonColor)
                setActionWithTitle(card.incompletePrimaryAction)
            }

            // The visibility condition checks for a secondary action because SecondaryButtonBinder
            // reads it with !!.
            secondaryButton.toggleVisibilityWithAction(
                card.incompleteSecondaryAction != null,
                SecondaryButtonBinder(card)
            )
        }
    }

}
