/*
 * Defines the large introduction prompt card. It supplies the icon and the two titled actions
 * shown while the prompt is incomplete, and it picks one of three large prompt views according to
 * the card's current state. Each view is created with the parent's context, inflated into the
 * parent through MiscUtils, and then filled from this card through populateFromPrompt, so the
 * views read the properties set here.
 */
package com.syrino.android.features.feed.cards.prompt.profile.introduction

import android.view.ViewGroup

import app.compose.MiscUtils
import app.dispatch12.ClickAction
import app.dispatch12.ProfileNavigationAction

import com.syrino.android.R
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete.LargeIncompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo_base.BaseComponent

class LargeIntroPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : LargeIndividualPromptCard(prompt, promptSet)
{
    override val incompleteIconResId: Int = R.drawable.quote_24

    /**
     * Built once when the card is constructed. The ClickAction receives this card itself, so the
     * action stays tied to this instance.
     */
    override val incompletePrimaryAction: ActionWithTitle =
        ActionWithTitle(
            R.string.add_introduction,
            ClickAction(this, 0)
        )

    /**
     * Unlike the primary action, the secondary action is not given the card, only the value 0.
     */
    override val incompleteSecondaryAction: ActionWithTitle =
        ActionWithTitle(
            R.string.go_to_profile,
            ProfileNavigationAction(0)
        )

    // State 2 shows the transition view, state 3 the complete view, any other state the incomplete view
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> = when (currentState)
    {
        // also returns the ViewComponent itself, so the inflate-and-populate step runs as a side
        // effect before the component is returned. The cast throws ClassCastException if inflation
        // yields a view of a different type.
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
