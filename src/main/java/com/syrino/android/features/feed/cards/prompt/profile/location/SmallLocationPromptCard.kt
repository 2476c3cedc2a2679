/*
 * Provides the small location prompt card. Clicking the incomplete title opens ProfileEditFragment
 * targeted at the location field, and the current state selects either the small complete view or
 * the small incomplete view. The chosen view is inflated into the parent and populated from this
 * card.
 */
package com.syrino.android.features.feed.cards.prompt.profile.location

import android.view.ViewGroup

import app.compose.MiscUtils

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete.SmallIncompletePromptView
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo_base.BaseComponent

class SmallLocationPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : SmallIndividualPromptCard(prompt, promptSet)
{
    /**
     * Unlike the intro card's listener, this one navigates directly through FragmentNavigator and
     * does not capture the card. The fragment is created anew on each click.
     */
    override val incompleteTitleClickListener: MNAction = MNAction {
        FragmentNavigator.showFragment(ProfileEditFragment.create(ProfileEditFragment.EditTarget.LOCATION))
    }

    // State 3 shows the complete view, any other state the incomplete view
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> = if (currentState == 3)
    {
        // State 2, which the large cards show as a transition, gets the incomplete view here.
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
