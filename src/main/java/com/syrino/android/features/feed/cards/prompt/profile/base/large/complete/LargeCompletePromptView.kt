/*
 * Renders the finished state of a large prompt card. The layout is inflated into this frame once.
 * Its width is capped by the card's measure spec. populateFromPrompt can be run again for another
 * card, because it resets the optional views each time. It sets the title and subtitle, then shows
 * at most one of three views: an invite button, a suggested-members avatar bar or a checked-circle
 * image. Last, it wires the secondary and next buttons to the card.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base.large.complete

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.databinding.ProfilePromptViewLargeCompleteBinding
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.populators.ProgressButtonViewPopulator
import com.syrino.android.ui.utils.ViewHelper

class LargeCompletePromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val binding = ProfilePromptViewLargeCompleteBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The populator is lazy, so it is only built when the checked-circle branch first runs.
     */
    private val buttonPopulator: ProgressButtonViewPopulator by lazy {
        ProgressButtonViewPopulator(binding.builderCompleteImageView.root)
    }
    /**
     * One avatar bar component is kept for the view's lifetime. It is re-attached and re-populated
     * on each call.
     */
    private val avatarBarComponent = AvatarBarComponent(AvatarBarModel())

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The card's width spec replaces the one from the parent. The height spec is passed on
        // unchanged.
        val maxWidthMeasureSpec = IndividualProfilePromptCard.getWidthMeasureSpec(this)
        super.onMeasure(maxWidthMeasureSpec, heightMeasureSpec)
    }

    fun populateFromPrompt(card: LargeIndividualPromptCard) {
        binding.builderCompletePrimaryTextView.setTextAsHtml(card.completeTitle.get(context))
        // The subtitle is hidden when blank, as with the default empty subtitle.
        binding.builderCompleteSecondaryTextView.toggleVisibilityWithAction(card.completeSubtitle.isNotBlank()) {
            setText(card.completeSubtitle.get(context))
        }

        // These three optional views go through removeViews before the branch below calls
        // visible() on at most one of them.
        ViewHelper.removeViews(
            binding.builderCompleteImageView.root, binding.suggestedMembers.root, binding.primaryButton)
        // A suggested members model takes priority over a secondary action. An empty model source
        // gives the invite button, and a non-empty one gives the avatar bar. If there is no model
        // but there is a secondary action, the checked circle is shown. If there is neither, none
        // of the three is made visible.
        when {
            card.completeSuggestedMembersModel != null -> {
                // The !! re-reads the open property, since it cannot be smart-cast after the null
                // check.
                val suggestedMembersModel = card.completeSuggestedMembersModel!!
                if(suggestedMembersModel.isSourceEmpty()) {
                    binding.primaryButton.apply {
                        visible()
                        setButtonFromStyle(100)
                        setActionWithTitle(ActionWithTitle(R.string.invite) { card.openSearchForm() })
                    }
                } else {
                    binding.suggestedMembers.root.apply {
                        visible()
                        avatarBarComponent.attachRootView(this)
                        avatarBarComponent.model.let {
                            // The avatar bar reads its avatars straight from the card's model.
                            it.dataSource = suggestedMembersModel
                            it.showSideScrollArrows = true
                        }
                        avatarBarComponent.renderAndPopulate()
                    }
                }
            }
            card.completeSecondaryAction != null -> {
                buttonPopulator
                    .setImageSize(R.dimen.large_profile_prompt_image_size)
                    .showProgressBar(false)
                    .setCheckedCircleAnimation()
                    .visible()
            }
        }
        // The secondary button appears only when the card has a secondary action. The !! reads the
        // property again inside the block.
        binding.secondaryButton.toggleVisibilityWithAction(card.completeSecondaryAction != null) {
            setActionWithTitle(card.completeSecondaryAction!!)
        }
        // Tapping next asks the card to move the set on to the following prompt.
        binding.nextButton.setOnClickListener {
            card.onFollowupButtonClick()
        }
    }
}
