/*
 * Shows the transition state of a large profile prompt, where a progress bar gives way to an
 * animated check mark. populateFromPrompt sizes and colours the ProgressButtonViewPopulator and
 * shows the progress bar. It then hands a completion callback to the card's transitionAction, or
 * posts that callback after a delay. The callback runs showCheckedTransition, and the callback of
 * its image animation clears the card's transition state.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base.large.transition

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.databinding.LoadingButtonLayoutBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.safePost
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.ui.populators.ProgressButtonViewPopulator

class LargeTransitionPromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    val b: LoadingButtonLayoutBinding =
        LoadingButtonLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The populator is built on first use from the inflated root, which b's initializer above has
     * already created.
     */
    private val buttonPopulator: ProgressButtonViewPopulator by lazy {
        ProgressButtonViewPopulator(b.root)
    }

    internal fun showCheckedTransition(card: LargeIndividualPromptCard) {
        buttonPopulator.apply {
            showProgressBar(false)
            setCheckedCircleAnimation()
            startImageAnimation {
                TransitionStateReset(card).invoke()
            }
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(IndividualProfilePromptCard.getWidthMeasureSpec(this), heightMeasureSpec)
    }

    fun populateFromPrompt(card: LargeIndividualPromptCard) {
        buttonPopulator.apply {
            setImageSize(R.dimen.large_profile_prompt_image_size)
            setProgressBarSize(R.dimen.large_profile_prompt_image_size)
            // The progress colour is chosen between the two resources by dark or light theme
            // through ifDarkLight.
            setProgressBarColorId(ifDarkLight(R.color.placeholder, R.color.semantic_placeholder))
            showImage(false)
            showProgressBar(true)
        }
        // completeAction is the one path to the checked state, whether the card's action or the
        // timer triggers it.
        val completeAction = MNAction { showCheckedTransition(card) }
        val transitionAction = card.transitionAction
        if (transitionAction != null) {
            // The card's action receives completeAction and decides when to run it.
            transitionAction.accept(completeAction)
        } else {
            // Without a transition action, complete the transition after a fixed delay
            b.root.safePost(ActionRunnable(completeAction), 1000L)
        }
    }
}
