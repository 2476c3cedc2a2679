/*
 * Draws a multiple-choice poll by filling rows that are already in the layout, inside a
 * LinearLayout root that holds up to MAX_CHOICES_COUNT rows. onPopulateView walks
 * model.choicesList in order and gives each choice the next row. For that row it tints the rounded
 * background, makes the row visible, attaches a PollChoiceClickListener and posts a
 * PollChoiceRowUpdater. Rows left over are then hidden and their click listeners removed. The
 * click consumer is stored through a chaining setter, and the companion holds the colour factors
 * and size limits used by this component and its helpers.
 */
package com.syrino.android.features.feed.components.polls

import android.view.View
import android.widget.LinearLayout

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.databinding.ComponentPollChoiceIndividualBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.visible
import com.syrino.android.ui.utils.ViewHelper

import app.feed.polls.PollChoiceClickListener
import app.feed.polls.PollChoiceRowUpdater

/**
 * Drawing and event handling for poll multiple choice
 */
class PollMultipleChoiceComponent(
    model: PollMultipleChoiceModel
) : BasePollComponent<PollMultipleChoiceComponent, PollMultipleChoiceModel>(model) {
    override fun getLayoutResource() = R.layout.component_poll_multiple_choice

    /**
     * Stays null until setOnChoiceClickListener is called; nothing in this class invokes it
     * directly.
     */
    internal var choiceClickListener: MNBiConsumer<PollMultipleChoiceComponent, ChoiceData>? = null

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    /**
     * Returns this so a caller can chain further calls, as the composite does with .model.
     */
    fun setOnChoiceClickListener(choiceClickListener: MNBiConsumer<PollMultipleChoiceComponent, ChoiceData>): PollMultipleChoiceComponent {
        this.choiceClickListener = choiceClickListener
        return this
    }

    fun getChoiceBinding(index: Int): ComponentPollChoiceIndividualBinding {
        // The index is clamped to 0..4 before the child is fetched, so index 7 binds child 4 and
        // -1 binds child 0. The cast assumes the root is a LinearLayout with at least
        // MAX_CHOICES_COUNT row children.
        return ComponentPollChoiceIndividualBinding.bind((rootView as LinearLayout).getChildAt(index.coerceIn(0..<MAX_CHOICES_COUNT)))
    }

    override fun onPopulateView() {
        var index = 0
        for (choice in model.choicesList) {
            // Post-increment means the first choice binds row 0, the second binds row 1, and so
            // on.
            getChoiceBinding(index++).let {
                it.root.setBackgroundResource(R.drawable.rounded_rectangle_4dp_fill)
                // The background colour keeps its hue and has its alpha adjusted by 0.1 when the
                // theme's button colour is light, or by 0.15 otherwise.
                ColorPainter.paintColor(
                    it.root.background,
                    ViewHelper.adjustColorAlpha(
                        model.backgroundColor.get(it.root),
                        if (Network.current().theme.isButtonColorLight) {
                            LIGHT_COLOR_FACTOR
                        } else {
                            DARK_COLOR_FACTOR
                        }
                    )
                )
                it.root.visible(true)
                it.root.setOnClickListener(PollChoiceClickListener(choice, this))
                // Posting defers the row update to the view's message queue, so it runs after the
                // current populate pass.
                it.root.post(PollChoiceRowUpdater(it, this, choice))
            }
        }
        // This covers only the rows with no choice: with 3 choices, rows 3 and 4 are hidden. With
        // 5 or more choices the range is empty. Clearing the listener stops a hidden row from
        // keeping a click handler bound to an earlier choice.
        for (i in model.choicesList.size..<MAX_CHOICES_COUNT) {
            getChoiceBinding(i).let {
                it.root.visible(false)
                it.root.setOnClickListener(null)
            }
        }
    }
    companion object {
        const val LIGHT_COLOR_FACTOR = 0.1f
        const val DARK_COLOR_FACTOR = 0.15f

        const val LIGHT_SELECTED_PROGRESS_COLOR_FACTOR = 0.2f
        const val LIGHT_UNSELECTED_PROGRESS_COLOR_FACTOR = 0.1f

        const val DARK_SELECTED_PROGRESS_COLOR_FACTOR = 0.35f
        const val DARK_UNSELECTED_PROGRESS_COLOR_FACTOR = 0.15f

        const val MAX_CHOICES_COUNT = 5
        /**
         * ShowStackedAvatarAction uses this as the maximum number of avatars shown per choice.
         */
        const val MAX_ITEMS_PUBLIC_POLLS = 3
    }
}
