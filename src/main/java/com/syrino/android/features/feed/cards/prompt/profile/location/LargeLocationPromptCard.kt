/*
 * Builds the large location prompt card. Its incomplete primary action depends on whether the
 * current user's location was guessed, and its complete state shows suggested nearby members
 * loaded through a pageable model. That model fetches forward only, by calling
 * NetworkPresenter.getNearbyMember for the current user, and the complete subtitle switches its
 * text on whether the model's source is empty. As with the other large prompt cards, the view for
 * the current state is inflated into the parent and populated from this card, so its views read
 * these properties.
 */
package com.syrino.android.features.feed.cards.prompt.profile.location

import android.view.ViewGroup

import app.compose.MiscUtils
import app.dispatch3.DataCallbackConsumer
import app.dispatch.CallbackDispatcher
import app.dispatch.ComponentAction
import app.dispatch.NetworkCreateConsumer
import app.dispatch11.ActionDispatch
import app.dispatch11.ActionDispatcher
import app.callbacks5.ActionRunner

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.data.models.generic.LegacyListIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete.LargeIncompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.features.feed.cards.prompt.profile.segment.LargeSegmentPromptCard
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo_base.BaseComponent

import timber.log.Timber

class LargeLocationPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : LargeIndividualPromptCard(prompt, promptSet)
{
    override val incompleteIconResId: Int = R.drawable.location_fill

    /**
     * Chosen once, during construction, from User.current(). If hasGuessedLocation changes later,
     * this card keeps the action it started with.
     */
    override val incompletePrimaryAction: ActionWithTitle =
        if (User.current().hasGuessedLocation)
        {
            ActionWithTitle(
                R.string.yes_this_is_correct,
                ActionRunner(this, 4)
            )
        }
        else
        {
            ActionWithTitle(
                R.string.use_my_current_location,
                ActionDispatch(this, 2)
            )
        }

    override val incompleteSecondaryAction: ActionWithTitle =
        ActionWithTitle(
            R.string.keep_or_edit_location,
            ComponentAction(
                this, 2
            )
        )

    /**
     * A getter, so a new MNString is produced from the template resource on every read.
     */
    override val completeTitle: MNString
        get() = MNString.fromStringRes(R.string.user_location_bold_template)

    override val completeSecondaryAction: ActionWithTitle =
        ActionWithTitle(
            R.string.change_location,
            ActionDispatcher(
                this, 3
            )
        )

    /**
     * Re-evaluated on each read, so the subtitle follows the model. While the model's source is
     * empty, the no-members text is used; otherwise the meet-members text is used.
     */
    override val completeSubtitle: MNString
        get() = MNString.fromStringRes(
            if (completeSuggestedMembersModel.isSourceEmpty()) R.string.no_members_with_location
            else R.string.meet_members_same_location
        )

    /**
     * A getter, so every read yields a new CallbackDispatcher bound to this card rather than a
     * shared instance.
     */
    override val transitionAction: MNConsumer<MNAction>
        get() = CallbackDispatcher(
            this, 8
        )

    /**
     * Held in a private val, so one model instance and its paging state live as long as the card.
     * completeSuggestedMembersModel exposes this same instance.
     */
    private val suggestedMembersModel =
        object : LargeSegmentPromptCard.CompleteSuggestedMembersModel()
        {
            override val hasPrevious = false

            override var hasNext = true

            override val loadStrategy = InfiniteLoadStrategy.FORWARD

            // super.clear() runs first, and hasNext is then set back to true, so a cleared model
            // reports again that more can be fetched.
            override fun clear()
            {
                super.clear()

                hasNext = true
            }

            override fun fetchNext(
                handler: SubscriptionHandler,
                onSuccess: MNConsumer<Int>,
                onError: MNConsumer<CommandError>,
            )
            {
                // The error consumer is cast unchecked to MNConsumer<Any?> for
                // NetworkCreateConsumer. The success path goes through DataCallbackConsumer, which
                // is given this model and onSuccess.
                NetworkPresenter.getNearbyMember(
                    handler,
                    User.current().id,
                    1,
                    20,
                    DataCallbackConsumer(
                        3, this, onSuccess
                    ),
                    NetworkCreateConsumer(
                        3, onError as MNConsumer<Any?>
                    )
                )
            }

            // Backward paging is not supported, since hasPrevious is false. If this is called
            // anyway, it logs an error and reports success with 0, so the caller's callback still
            // completes instead of waiting.
            override fun fetchPrevious(
                handler: SubscriptionHandler,
                onSuccess: MNConsumer<Int>,
                onError: MNConsumer<CommandError>,
            )
            {
                Timber.e("Not Supported: Fetch Previous Invoked")
                onSuccess.accept(0)
            }
        }

    override val completeSuggestedMembersModel: LegacyIndexablePageableModel<Avatar>
        get() = suggestedMembersModel

    // State 2 shows the transition view, state 3 the complete view, any other state the incomplete view
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> = when (currentState)
    {
        2 -> ViewComponent(LargeTransitionPromptView(parent.context))
            .also { component ->
                (MiscUtils.inflateChildFromThis(parent, component) as LargeTransitionPromptView).populateFromPrompt(this)
            }

        3 -> ViewComponent(LargeCompletePromptView(parent.context))
            .also { component ->
                (MiscUtils.inflateChildFromThis(parent, component) as LargeCompletePromptView).populateFromPrompt(this)
            }

        else -> ViewComponent(LargeIncompletePromptView(parent.context))
            .also { component ->
                (MiscUtils.inflateChildFromThis(parent, component) as LargeIncompletePromptView).populateFromPrompt(this)
            }
    }
}
