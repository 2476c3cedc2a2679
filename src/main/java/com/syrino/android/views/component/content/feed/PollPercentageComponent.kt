/*
 * Renders a percentage poll card in one of two modes chosen by model.shouldShowDetail(). One mode
 * is a read-only result view with two bars, one for the user's value and one for the community
 * average. The other is a SeekBar the user drags to vote. In voting mode, onSeekBarTouch keeps
 * touchDownTime, touchBounds and touchCancelled across the DOWN, MOVE and UP events of one
 * gesture. On a long enough, uncancelled release it builds a ChoiceData from the bar's progress
 * and hands it to the listener registered through setOnVoteListener.
 */
package com.syrino.android.views.component.content.feed

import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import com.syrino.android.R
import com.syrino.android.models.component.content.feed.PollPercentageModel
import com.syrino.android.models.data.User
import com.syrino.android.models.json.data.ChoiceData
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.callbacks.MNBiConsumer
import com.syrino.android.presenters.time.TimeKeeper
import com.syrino.android.views.dialogs.LoadingDialog
import com.syrino.android.views.ui.AsyncCircularImageView
import com.syrino.android.views.ui.CustomTextView
import com.syrino.android.views.utils.ViewHelper
import java.util.Locale

class PollPercentageComponent(model: PollPercentageModel) : BasePollComponent<PollPercentageComponent, PollPercentageModel>(model) {

    /**
     * Stays null until setOnVoteListener is called; the safe call on release then sends the vote
     * nowhere.
     */
    private var voteListener: MNBiConsumer<PollPercentageComponent, ChoiceData>? = null

    /**
     * Gesture state shared by the touch handler; ACTION_DOWN resets all three before each new
     * drag.
     */
    private var touchBounds = Rect()
    private var touchDownTime: Long = 0L
    private var touchCancelled = false

    override fun getLayoutResource(): Int = R.layout.component_poll_percentage_layout

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        // Each branch shows one pair of views and removes the other pair, so only one mode is ever
        // laid out.
        if (model.shouldShowDetail()) {
            ViewHelper.showViews(rootView.findViewById(R.id.self_result_layout),
                rootView.findViewById(R.id.community_result_layout))
            ViewHelper.removeViews(rootView.findViewById(R.id.percent_num_layout), rootView.findViewById(R.id.percentage_bar))

            val selfResultLayout = rootView.findViewById<LinearLayout>(R.id.self_result_layout)
            bindResultRow(selfResultLayout, R.string.your_vote, model.userChoiceValue, true)

            val communityResultLayout = rootView.findViewById<LinearLayout>(R.id.community_result_layout)
            bindResultRow(communityResultLayout, R.string.community_average, model.communityAveragePercentage, false)
        } else {
            ViewHelper.showViews(rootView.findViewById(R.id.percent_num_layout), rootView.findViewById(R.id.percentage_bar))
            ViewHelper.removeViews(rootView.findViewById(R.id.self_result_layout), rootView.findViewById(R.id.community_result_layout))

            val percentagePreview = rootView.findViewById<CustomTextView>(R.id.percentage_textview)
            // Starts at "0"; only ACTION_MOVE updates it while dragging.
            percentagePreview.text = "0"
            percentagePreview.setTextColor(model.foregroundColor)
            rootView.findViewById<CustomTextView>(R.id.percentage_symbol)
                .setTextColor(model.foregroundColor)

            val percentageBar = rootView.findViewById<SeekBar>(R.id.percentage_bar)
            percentageBar.thumbTintList = ColorStateList.valueOf(model.foregroundColor)
            percentageBar.progressBackgroundTintList = ColorStateList.valueOf(model.cardModel.pollSelectorBackgroundColor)
            percentageBar.progressTintList = ColorStateList.valueOf(model.foregroundColor)
            rootView.findViewById<SeekBar>(R.id.percentage_bar)
                   .setOnTouchListener { view, motionEvent -> onSeekBarTouch(this, view, motionEvent) }
        }
    }

    private fun onSeekBarTouch(component: PollPercentageComponent, view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Stops the hosting feed from stealing the vertical drag while the bar is held;
                // ACTION_UP or ACTION_CANCEL gives it back.
                component.model.feedHost.toggleHostScrollIntercept(false)
                component.touchCancelled = false
                component.touchDownTime = TimeKeeper.getInstance().serverTimeMillis
                // Bounds are in the parent's coordinates, as view.left/top/right/bottom are.
                component.touchBounds = Rect(view.left, view.top, view.right, view.bottom)
            }
            MotionEvent.ACTION_UP -> {
                component.model.feedHost.toggleHostScrollIntercept(true)
                // Ignoring taps on poll options
                if (TimeKeeper.getInstance().serverTimeMillis - component.touchDownTime <= 300L) {
                    // Example: down at 1000 ms and up at 1250 ms gives 250 ≤ 300, so the bar
                    // resets to 0 and no vote is sent. Returning true also keeps the UP from
                    // reaching the SeekBar.
                    component.rootView.findViewById<SeekBar>(R.id.percentage_bar).progress = 0
                    return true
                }
                // Set by an earlier MOVE outside the bar; the drag is discarded the same way as a
                // tap.
                if (component.touchCancelled) {
                    component.rootView.findViewById<SeekBar>(R.id.percentage_bar).progress = 0
                    return true
                }
                LoadingDialog.showDark()
                val choice = ChoiceData()
                // The vote carries no choice id, only the bar's progress at the moment of release
                // as its value.
                choice.id = null
                choice.value = component.rootView.findViewById<SeekBar>(R.id.percentage_bar).progress
                component.voteListener?.accept(component, choice)
            }
            MotionEvent.ACTION_CANCEL -> {
                // Only returns scrolling to the feed; progress and touchCancelled are left as they
                // are until the next DOWN.
                component.model.feedHost.toggleHostScrollIntercept(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val percentage = component.rootView.findViewById<SeekBar>(R.id.percentage_bar).progress
                // Runs before the bounds check, so an out-of-bounds move briefly writes the value
                // and then overwrites it with "0".
                component.rootView.findViewById<CustomTextView>(R.id.percentage_textview).text = percentage.toString()

                val leftXOffset = view.left
                // X is pinned to the bar's left edge, so only vertical drift can cancel. event.y
                // is relative to the view, and adding view.top puts it in the parent's
                // coordinates. Example: top 200, bottom 260, event.y -10 gives 190, which is
                // outside, so the drag is cancelled.
                val currentYPosition = view.top + event.y.toInt()
                // Once touchCancelled is set, every later MOVE in the gesture resets the bar
                // again, even back inside the bounds.
                if (!component.touchBounds.contains(leftXOffset, currentYPosition) || component.touchCancelled) {
                    // User has moved outside of seek bar - ignore subsequent moves
                    component.touchCancelled = true
                    component.rootView.findViewById<CustomTextView>(R.id.percentage_textview).text = "0"
                    val progressBar = component.rootView.findViewById<SeekBar>(R.id.percentage_bar)
                    progressBar.progress = 0
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setOnVoteListener(choiceClickListener: MNBiConsumer<PollPercentageComponent, ChoiceData>): PollPercentageComponent {
        this.voteListener = choiceClickListener
        return this
    }

    /**
     * Fills one result row. Only the user's row shows the current user's avatar; the other removes
     * it. percentage is used unchanged as both the bar progress and the number shown.
     */
    private fun bindResultRow(layout: LinearLayout, title: Int, percentage: Int, isUser: Boolean) {
        val titleStr = StringUtil.getString(title)
            .uppercase(Locale.getDefault())
        if (isUser) {
            val avatarIndicator = layout.findViewById<AsyncCircularImageView>(R.id.indicator_imageview)
            ViewHelper.showViews(avatarIndicator)
            avatarIndicator.load(User.current().avatarUrl)
        } else {
            ViewHelper.removeViews(layout.findViewById(R.id.indicator_imageview))
        }
        val resultsContent = layout.findViewById<CustomTextView>(R.id.content_textview)
        resultsContent.text = titleStr
        resultsContent.setTextColor(model.foregroundColor)

        val progress = layout.findViewById<ProgressBar>(R.id.progress_bar_background)
        // mutate() gives this view its own drawable state, so the colour change does not spread to
        // other drawables from the same resource. The cast requires the layout's progress drawable
        // to be a GradientDrawable.
        val backgroundDrawable = (progress.progressDrawable.mutate()) as GradientDrawable
        backgroundDrawable.setColor(model.cardModel.pollSelectorBackgroundColor)
        val progressBar = layout.findViewById<ProgressBar>(R.id.progress_bar)
        val drawable = (progressBar.progressDrawable.mutate()) as GradientDrawable
        drawable.setColor(model.foregroundColor)

        progressBar.progress = percentage
        val percentageText = layout.findViewById<CustomTextView>(R.id.percent_textview)
        percentageText.text = percentage.toString()
        percentageText.setTextColor(model.foregroundColor)
        layout.findViewById<CustomTextView>(R.id.percent_symbol)
            .setTextColor(model.foregroundColor)
    }

    companion object
}
