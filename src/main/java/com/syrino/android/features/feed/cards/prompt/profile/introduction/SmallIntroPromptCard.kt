/*
 * Provides the small introduction prompt card. It sets a title click listener for the incomplete
 * state and chooses between the small complete view and the small incomplete view based on the
 * card's current state. Either view is inflated into the parent and then populated from this card.
 */
package com.syrino.android.features.feed.cards.prompt.profile.introduction

import android.view.ViewGroup

import app.compose.MiscUtils
import app.dispatch11.SwitchedAction

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete.SmallIncompletePromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo_base.BaseComponent

class SmallIntroPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : SmallIndividualPromptCard(prompt, promptSet)
{
    /**
     * Created once at construction and bound to this card, so each click acts on this instance.
     */
    override val incompleteTitleClickListener: MNAction = SwitchedAction(
        this, 2
    )

    // State 3 shows the complete view, any other state the incomplete view
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> = if (currentState == 3)
    {
        // Unlike the large card, there is no transition view here. Each branch returns the
        // ViewComponent after inflating and populating it.
        ViewComponent(SmallCompletePromptView(parent.context))
            .also { component ->
                (MiscUtils.inflateChildFromThis(parent, component) as SmallCompletePromptView).populateFromPrompt(this)
            }
    }
    else
    {
        ViewComponent(SmallIncompletePromptView(parent.context))
            .also { component ->
                (MiscUtils.inflateChildFromThis(parent, component) as SmallIncompletePromptView).populateFromPrompt(this)
            }
    }
}
