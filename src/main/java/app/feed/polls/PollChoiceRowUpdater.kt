/*
 * Refreshes one choice row of a multiple-choice poll from its component's model each time it runs.
 * run applies four steps in order: the vote progress fill, the left avatar, the title, and the
 * detail area. The detail area holds the percentage and either a vote count or stacked answerer
 * avatars. shouldShowDetail drives the fill's visibility, the title alignment and the detail
 * visibility together, so these always agree. The fill width is scaled from binding.root.width, so
 * a run before the row has been laid out yields a zero-width fill.
 */
package app.feed.polls

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.databinding.ComponentPollChoiceIndividualBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.enableAutosizingCustom
import com.syrino.android.extensions.getTextSizeFromStyle
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.feed.components.polls.PollMultipleChoiceComponent
import com.syrino.android.ui.utils.ViewHelper
import com.syrino.android.ui.views.StackedAvatarView

class PollChoiceRowUpdater(
    private val binding: ComponentPollChoiceIndividualBinding,
    private val component: PollMultipleChoiceComponent,
    private val choice: ChoiceData
) : Runnable {

    override fun run() {
        updateVoteProgressLayout()
        updateAvatarUrl()
        updateChoiceTitle()
        updateChoiceDetails()
    }

    private fun updateVoteProgressLayout() {
        binding.pollVoteProgressBar.apply {
            visible(component.model.shouldShowDetail())
            if (component.model.shouldShowDetail()) {
                // A choice at 100% spans the whole row and takes the fully rounded drawable; any
                // smaller share uses the left-rounded one.
                setBackgroundResource(
                    if (component.model.getVotePercentage(choice) == 100) R.drawable.rounded_rectangle_4dp_fill
                    else R.drawable.rounded_left_rectangle_4dp_fill
                )

                // Tint the progress background, stronger for the user's own choice
                val progressBarBackground = this.background
                val isSelected = component.model.userChoiceId == choice.id
                // The alpha depends on the theme and the selection: a light button color gives 0.2
                // when selected and 0.1 when not, and any other theme gives 0.35 and 0.15.
                ColorPainter.paintColor(
                    progressBarBackground,
                    ViewHelper.adjustColorAlpha(
                        component.model.backgroundColor.get(component),
                        when {
                            Network.current().theme.isButtonColorLight && isSelected -> .2f
                            Network.current().theme.isButtonColorLight && !isSelected -> .1f
                            isSelected -> .35f
                            else -> .15f
                        }
                    )
                )

                // Set width to reflect percentage as fill
                val layoutParams = this.layoutParams
                val percentage = component.model.getVotePercentage(choice)
                // Example: 37% on a 400 px row gives 37 / 100.0 * 400 = 148 px. Dividing by 100.0
                // keeps the math in Double, so an integer percentage is not truncated to 0 before
                // scaling.
                layoutParams.width = (percentage / 100.0 * binding.root.width).toInt()
                this.layoutParams = layoutParams
            }
        }
    }

    private fun updateAvatarUrl() {
        binding.pollImageView.apply {
            // The avatar loaded is always the current user's, shown only for the choice ids where
            // shouldShowLeftAvatar is true.
            visible(component.model.shouldShowLeftAvatar(choice.id))
            if (component.model.shouldShowLeftAvatar(choice.id)) {
                load(User.current().avatarUrl)
            }
        }
    }

    private fun updateChoiceTitle() {
        binding.pollTitle.apply {
            // Text autosizing is capped at the text size of the TextStyle5 style.
            enableAutosizingCustom(maxSize = getTextSizeFromStyle(R.style.TextStyle5))
            setTextAsHtml(choice.text)
            setTextColor(component.model.foregroundColor)
            // The title is centered when no details are shown and start-aligned when the fill and
            // percentage share the row.
            textAlignment = if (component.model.shouldShowDetail()) View.TEXT_ALIGNMENT_TEXT_START else View.TEXT_ALIGNMENT_CENTER
        }
    }

    private fun updateChoiceDetails() {
        binding.pollDetailLayout.apply {
            visible(component.model.shouldShowDetail())
            if (component.model.shouldShowDetail()) {
                binding.pollPercentCount.apply {
                    text =
                        component.resolveString(R.string.symbol_percent_template, component.model.getVotePercentage(choice))
                    setTextColor(component.model.foregroundColor)
                }

                binding.pollVoteCount.apply {
                    // The vote count and the stacked avatars use opposite conditions on
                    // areAnswersPublic, so only one of them is made visible.
                    toggleVisibilityWithAction(
                        !component.model.cardModel.areAnswersPublic,
                        com.syrino.android.features.feed.components.polls.ShowVoteCountAction(choice, component)
                    )
                }

                binding.pollStackedAvatar.apply {
                    toggleVisibilityWithAction(
                        component.model.cardModel.areAnswersPublic,
                        {
                            // StackedAvatarView has no leading-avatar slot, so the current user,
                            // when among the answerers, is moved to the front of the stack.
                            setSize(StackedAvatarView.Size.TINY)
                            maxItemCount = PollMultipleChoiceComponent.MAX_ITEMS_PUBLIC_POLLS
                            // The full tally is passed as the total count, which can exceed the
                            // number of answerers handed to setAvatars.
                            originalAvatarCount = choice.tally
                            // sortedByDescending on a Boolean puts true first and is stable, so
                            // the current user leads and the other answerers keep their order.
                            setAvatars(choice.answerers.sortedByDescending { it.isCurrentUser() }.map { AvatarUrlItem(it.avatarUrl) })
                        }
                    )
                }
            }
        }
    }
}
