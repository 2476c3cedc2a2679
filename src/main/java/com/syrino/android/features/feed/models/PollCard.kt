/*
 * Turns a poll post from the feed into a card whose colors, vote count and info text the UI reads.
 * The concrete subclass is picked by create() from the post's poll type. An unknown type gets an
 * anonymous card with placeholder colors. All variants share one ChoicesEntity, built from the
 * post's choices. It is rebuilt when feed data changes and patched one choice at a time when an
 * answer succeeds, so responseCount always reflects the latest known tallies.
 */
package com.syrino.android.features.feed.models

import app.posts.callbacks.PostMoveOrPollAnswerAction
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.ChoicesEntity
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextComponent
import timber.log.Timber

abstract class PollCard(feedData: FeedData) : PostCard(feedData) {
    /**
     * Filled once at construction; onFeedDataUpdated and updateChoice keep it current, and
     * responseCount reads its totalTally.
     */
    val choices = ChoicesEntity().apply { initialize(post.choices) }

    abstract val backgroundColor: MNColor

    abstract val foregroundColor: MNColor

    val pollType: String
        get() = post.pollType

    val areAnswersPublic: Boolean
        get() = post.areAnswersPublic
    
    override val canCurrentUserEdit: Boolean
        get() = isHostOrModeratorOrCreator()

    val responseCount: Int
        get() = choices.totalTally
    
    override val contrastStyle: Int
        get() = 2

    /**
     * Only the first ifDarkLight option depends on whether the theme's button color is light; the
     * second is semantic_placeholder in both branches.
     */
    val pollSelectorBackgroundColor: MNColor
        get() = if (contextTheme.isButtonColorLight) {
            ifDarkLight(MNColor.black_alpha20, MNColor.semantic_placeholder)
        } else {
            ifDarkLight(MNColor.black_alpha50, MNColor.semantic_placeholder)
        }

    override val contextTheme: ThemeData
        get() = owningSpaceTag.overrideTheme

    override fun onFeedDataUpdated() {
        super.onFeedDataUpdated()
        // Runs after the superclass handler and rebuilds the whole choice list from the post's
        // current choices.
        choices.initialize(post.choices)
    }

    fun updateChoice(choice: ChoiceData) {
        choices.updateChoice(choice)
    }

    fun answerPoll(
        handler: SubscriptionHandler,
        choice: ChoiceBodyData,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // The event is sent before the request, so it is logged even when the answer later fails.
        LegacyAnalytics.sendGAEvent("user_content_interaction", "create_answer", "$postId")
        // The answered choice is replaced from the returned answer, and the member's answer is
        // recorded (PostMoveOrPollAnswerAction) before onSuccess runs, so the success callback
        // sees its new tally. On error the local choices stay as they were.
        NetworkPresenter.answerPoll(
            handler,
            postId,
            choice,
            { answer: AnswerData ->
                updateChoice(answer.choice)
                PostMoveOrPollAnswerAction(this, answer, onSuccess).run()
            },
            onError
        )
    }

    /**
     * Produces the plural vote text, a space, then the location/date text. responseCount is passed
     * both as the plural quantity and as the format argument, so a count of 1 selects the singular
     * form.
     */
    fun setupPollInfoText(component: TextComponent, isDetailMode: Boolean) {
        component
            .setHorizontalAlignment(1)
            .withDefaultHorizontalMargins()
            .withTopMarginRes(R.dimen.pixel_2dp)
            .model
            .setStyle(
                when (contrastStyle) {
                    1 -> TextStyle.POST_INFO_DARK
                    2 -> TextStyle.POST_INFO_THEME
                    else -> TextStyle.POST_INFO_LIGHT
                }
            )
            .setThemeContext(contextTheme)
            .setText(
                MNString.fromPluralStringRes(R.plurals.x_votes_with_bullet_template, responseCount, responseCount)
                    .append(" ").append(buildLocationAndDateText(isDetailMode)))
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun empty(feedData: FeedData = FeedData()): PollCard =
            object : PollCard(feedData) {
                override val backgroundColor: MNColor
                    get() = MNColor.placeholder

                override val foregroundColor: MNColor
                    get() = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
            }


        /**
         * Matches the post's pollType exactly; for example "continuous" yields a PollHotColdCard.
         */
        fun create(feedData: FeedData): PollCard =
            when (feedData.post.pollType) {
                "percentage" -> PollPercentageCard(feedData)
                "continuous" -> PollHotColdCard(feedData)
                "list" -> PollMultipleChoiceCard(feedData)
                else -> {
                    // Unknown poll types fall back to an empty card
                    Timber.d("Invalid Poll passed in create(): ID: '${feedData.id}', poll type: '${feedData.post.pollType}'")
                    // The fallback card still wraps the given feedData, so its post data stays
                    // available.
                    empty(feedData)
                }
            }
    }
}
