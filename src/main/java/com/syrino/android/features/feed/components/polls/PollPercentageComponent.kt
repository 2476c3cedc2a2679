/*
 * Draws a percentage-style poll in one of two modes chosen by model.shouldShowDetail(). In detail
 * mode it shows two result rows, the user's own value with their avatar and the community average
 * without one, and removes the slider. Otherwise it shows a slider and a number, both reset to 0,
 * and hands touch handling to a PollPercentageTouchListener. Colours come from the model's
 * foreground colour and the card's selector background colour. The vote consumer is stored through
 * a chaining setter.
 */
package com.syrino.android.features.feed.components.polls

import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentPollPercentageLayoutBinding
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.utils.ViewHelper
import com.syrino.android.ui.views.AsyncCircularImageView
import com.syrino.android.ui.views.CustomTextView

import app.feed.polls.PollPercentageTouchListener

class PollPercentageComponent(
    model: PollPercentageModel
) : BasePollComponent<PollPercentageComponent, PollPercentageModel>(model) {
    override fun getLayoutResource() = R.layout.component_poll_percentage_layout

    internal var voteListener: MNBiConsumer<PollPercentageComponent, ChoiceBodyData>? = null
    /**
     * The lambda binds the generated layout binding to rootView, and the binding property below
     * delegates to this object.
     */
    val bindingDelegate = AutoComponentViewBinding(this) {
        ComponentPollPercentageLayoutBinding.bind(rootView)
    }
    internal val binding by bindingDelegate
    internal var tempRect = Rect()
    internal var hasVoted: Boolean = false
    internal var lastVoteTime: Long = 0

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    /**
     * Returns this so the composite can chain the call.
     */
    fun setOnVoteListener(choiceClickListener: MNBiConsumer<PollPercentageComponent, ChoiceBodyData>): PollPercentageComponent {
        this.voteListener = choiceClickListener
        return this
    }

    /**
     * Despite its name, the binding parameter is a plain View, and every child is looked up by id
     * within it. The label is the resolved string in upper case.
     */
    private fun bindResultRow(
        binding: android.view.View,
        textId: Int,
        percentage: Int,
        shouldShowAvatar: Boolean
    ) {
        val stringValue = resolveString(textId).uppercase()
        val avatarImageView: AsyncCircularImageView = binding.findViewById(R.id.indicator_imageview)
        if (shouldShowAvatar) {
            ViewHelper.showViews(avatarImageView)
            avatarImageView.load(User.current().avatarUrl)
        } else {
            ViewHelper.removeViews(avatarImageView)
        }
        (binding.findViewById<CustomTextView>(R.id.content_textview)).apply {
            setText(stringValue)
            setTextColor(model.foregroundColor)
        }
        // mutate() gives this ProgressBar its own drawable instance before recolouring, so other
        // views sharing the same drawable keep their colour. The cast assumes the layout supplies
        // a GradientDrawable.
        binding.findViewById<ProgressBar>(R.id.progress_bar_background).progressDrawable
            .mutate()
            .let {
                (it as GradientDrawable).setColor(model.cardModel.pollSelectorBackgroundColor.get(this))
            }

        binding.findViewById<ProgressBar>(R.id.progress_bar).apply {
            val bgDrawable = progressDrawable.mutate()
            (bgDrawable as GradientDrawable).setColor(model.foregroundColor.get(this@PollPercentageComponent))
            // The same percentage drives both the bar and the number: for example 42 sets progress
            // to 42 and shows "42".
            progress = percentage
        }
        (binding.findViewById<CustomTextView>(R.id.percent_textview)).apply {
            text = percentage.toString()
            setTextColor(model.foregroundColor)
        }

        (binding.findViewById<CustomTextView>(R.id.percent_symbol)).apply {
            setTextColor(model.foregroundColor)
        }

    }

    override fun onPopulateView() {
        if (model.shouldShowDetail()) {
            ViewHelper.showViews(binding.selfResultLayout.root, binding.communityResultLayout.root)
            ViewHelper.removeViews(binding.percentNumLayout, binding.percentageBar)

            // The self row shows the user's avatar together with model.userChoiceValue.
            bindResultRow(
                binding.selfResultLayout.root,
                R.string.your_vote,
                model.userChoiceValue,
                true
            )

            // The community row hides the avatar and shows the model's computed average.
            bindResultRow(
                binding.communityResultLayout.root,
                R.string.community_average,
                model.getCommunityAveragePercentage(),
                false
            )
        } else {
            ViewHelper.showViews(binding.percentNumLayout, binding.percentageBar)
            ViewHelper.removeViews(binding.selfResultLayout.root, binding.communityResultLayout.root)
            val percentageTextView = binding.percentageTextview
            // Input mode always starts from 0, both in the text and on the slider below.
            percentageTextView.text = "0"
            percentageTextView.setTextColor(model.foregroundColor)

            val percentageSymbol = binding.percentageSymbol
            percentageSymbol.setTextColor(model.foregroundColor)

            val seekBar = binding.percentageBar
            seekBar.progress = 0
            // The thumb and the filled track use the foreground colour, and the unfilled track
            // uses the card's selector background colour.
            seekBar.thumbTintList = ColorStateList.valueOf(model.foregroundColor.get(seekBar))
            seekBar.progressBackgroundTintList = ColorStateList.valueOf(
                model.cardModel.pollSelectorBackgroundColor.get(
                    seekBar
                )
            )
            seekBar.progressTintList = ColorStateList.valueOf(
                model.foregroundColor.get(seekBar)
            )
            // From here on the touch listener, which is given this component, handles changes to
            // the bar.
            binding.percentageBar.setOnTouchListener(PollPercentageTouchListener(this))
        }
    }

    companion object
}
