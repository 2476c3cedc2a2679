/*
 * Renders a small prompt card in its finished state or while it moves on to the next prompt.
 * populateFromPrompt first resets the shared button populator. It then either shows a progress bar
 * and a loading label and passes a completion callback to the card's transition action or to a
 * delayed post, or plays a check-circle animation and shows a saved message whose tap reruns the
 * card's listener. Measuring swaps in IndividualProfilePromptCard's width spec and leaves the
 * height to the parent.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base.small.complete

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.databinding.ProfilePromptViewSmallCompleteBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.safePost
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.ui.populators.ProgressButtonViewPopulator

class SmallCompletePromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(
    context,
    attrs
) {

    val binding = ProfilePromptViewSmallCompleteBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Built on first use and kept for later populate calls, so each call must set every option it
     * relies on.
     */
    internal val buttonPopulator by lazy {
        ProgressButtonViewPopulator(binding.smallBuilderCompleteImageView.root)
    }

    /**
     * Only the width spec is replaced, and the parent's height spec passes through unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        super.onMeasure(IndividualProfilePromptCard.getWidthMeasureSpec(this), heightMeasureSpec)

    fun populateFromPrompt(card: SmallIndividualPromptCard) {
        // The progress bar is hidden first so that a view reused after a transition doesn't keep
        // showing it in the complete branch.
        buttonPopulator
            .setImageSize(R.dimen.pixel_30dp)
            .showProgressBar(false)
            .setProgressBarSize(R.dimen.pixel_19dp)
            .setProgressBarColorId(ifDarkLight(R.color.white, R.color.semantic_placeholder))
        if (card.isTransitionState) {
            buttonPopulator.showProgressBar(true)
            // The loading label's action is empty, so taps during the transition do nothing.
            binding.smallBuilderCompleteTextView.setActionWithTitle(
                ActionWithTitle(
                    title = R.string.loading,
                    action = MNAction { }
                )
            )
            binding.smallBuilderNextPrompt.gone()
            // Moving to the next prompt waits until the transition action or the fallback timer
            // runs this, for example 1000 ms later when transitionAction keeps its null default.
            val onComplete = MNAction { card.transitionToNextPrompt() }

            // Without a transition action, finish the transition after a short delay
            card.transitionAction?.accept(onComplete) ?: binding.root.safePost({ onComplete.run() }, 1000L)
        } else {
            // Plays the check animation, then leaves the static completed circle in place when the
            // animation ends.
            buttonPopulator
                .setCheckedCircleAnimation()
                .startImageAnimation { buttonPopulator.setCompletedCheckedCircle() }
            // The label names the prompt's item type, and a tap runs the same listener as the
            // incomplete view.
            binding.smallBuilderCompleteTextView.setActionWithTitle(
                ActionWithTitle(
                    title = MNString.fromStringRes(R.string.info_saved_template, card.prompt.getItemTypeText()),
                    action = MNAction { card.incompleteTitleClickListener.run() }
                )
            )
            binding.smallBuilderNextPrompt.gone()
        }
    }

}
