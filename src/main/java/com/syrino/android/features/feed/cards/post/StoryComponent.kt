/*
 * Renders a post's story line: an optional privacy icon and label, then the post's story text,
 * coloured by the post's contrast style. When the post has no story text for the feed context, the
 * component hides itself instead. All the work happens in onPopulateView, which reads the PostCard
 * and feed context from StoryModel. It first resets the coachmark and click handler, then either
 * shows the model and builds the line or calls model.gone(). When the visibility warning applies,
 * the coachmark is started unless a stored preference flag is true, and clicks go to a
 * FeedVisibilityCoachmark.
 */
package com.syrino.android.features.feed.cards.post

import android.view.View
import app.feed.FeedVisibilityCoachmark
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.databinding.ComponentStoryBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.visible
import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class StoryComponent 
    constructor(model: StoryModel)
    : BaseComponent<StoryComponent, StoryModel>(model)
{
    private val b by AutoComponentViewBinding(this) { ComponentStoryBinding.bind(rootView) }
    internal val binding get() = b

    override fun getLayoutResource(): Int = R.layout.component_story

    val postCard : PostCard
        get() = model.postCard

    override fun onInitializeLayout(view: View) {

    }

    override fun onPopulateView() {
        // Hiding the coachmark and clearing the click handler first means a repopulated view keeps
        // neither from an earlier post.
        b.coachmark.visible(false)

        model.setOnClickHandler { }

        if (postCard.hasStoryText(model.feedContext)) {
            model.show()
            val sb = StringBuilder()
            val contrastStyle = postCard.getStoryAndAttributionContrastStyle(FeedContext.isDetailMode(model.feedContext))
            // Contrast style 1 and 2 each pick their own colour, and any other value falls back to
            // the grey_4/placeholder pair.
            val storyTextColor = when (contrastStyle) {
                1 -> ifDarkLight(MNColor.white_alpha80, MNColor.semantic_placeholder)
                2 -> postCard.contextTheme.textOnButtonColor
                else -> ifDarkLight(MNColor.grey_4, MNColor.semantic_placeholder)
            }

            if (postCard.shouldShowVisibilityContextWarning(model.feedContext)) {
                // A missing preference reads as false, so the coachmark is shown and started until
                // the flag is stored as true.
                val tooltipShown = SharedPrefUtil.getBoolean("pref_showed_visibility_context_tooltip", false)

                if (tooltipShown) {
                    b.coachmark.gone()
                } else {
                    b.coachmark.color = storyTextColor.get(b.coachmark)

                    b.coachmark.visible()
                    b.coachmark.start()
                }

                // The handler is told whether the tooltip was already shown, which is the same
                // flag that decided the coachmark's visibility above.
                model.setOnClickHandler(FeedVisibilityCoachmark(this, tooltipShown))

                b.icon.visible()

                ColorPainter.paintBackground(b.icon, storyTextColor.toLightBackgroundTransparency())
                ColorPainter.paintColor(b.icon, storyTextColor)

                // Privacy "private" or "secret" gets the lock icon, and any other privacy value
                // gets the premium icon.
                if (postCard.owningSpaceTag.privacy.isEqualAny("private", "secret")) {
                    b.icon.setImageResource(R.drawable.lock_fill_10)
                } else {
                    b.icon.setImageResource(R.drawable.premium_fill_10)
                }

                sb.append(SpacePrivacy.toUserFacingString(postCard.owningSpaceTag.privacy).get(this))
            } else {
                b.icon.gone()
            }

            // The separator goes in only when a privacy label was added and the story text isn't
            // blank. For example, label L and text T give "L • T", while label L with blank text
            // gives just "L".
            if (postCard.shouldShowVisibilityContextWarning(model.feedContext) && !postCard.storyText.isBlank()) {
                sb.append(" • ")
            }

            // Without the warning the builder is still empty, so the line is the story text alone.
            b.textview.text = sb.append(postCard.storyText).toString()
            b.textview.setTextColor(storyTextColor)
        } else {
            model.gone()
        }
    }

    override fun onRenderLayout() {

    }
}
