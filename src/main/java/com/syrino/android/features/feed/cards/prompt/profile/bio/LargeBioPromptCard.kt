/*
 * Large bio prompt card. When incomplete it offers one action that opens the profile editor on the
 * mini bio and a second that calls tryGoToProfile. getComponentForState builds a new view for the
 * card's current state, inflates it into the parent and fills it from this card. In this way the
 * complete, transition and incomplete large views all take their icon, actions and text from the
 * values overridden here.
 */
package com.syrino.android.features.feed.cards.prompt.profile.bio

import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete.LargeIncompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo_base.BaseComponent

class LargeBioPromptCard(prompt: PromptData, promptSet: ProfilePromptSetCard) :
    LargeIndividualPromptCard(prompt, promptSet) {

    override val incompleteIconResId = R.drawable.quote_24

    /**
     * Opens the same mini bio edit screen as the small bio card's listener.
     */
    override val incompletePrimaryAction = ActionWithTitle(
        title = R.string.add_bio,
        action = MNAction {
            FragmentNavigator.showFragment(ProfileEditFragment.create(ProfileEditFragment.EditTarget.MINI_BIO))
        }
    )

    override val incompleteSecondaryAction = ActionWithTitle(
        title = R.string.go_to_profile,
        action = MNAction { tryGoToProfile() },
    )


    /**
     * The branch depends on currentState. Any value other than the two listed falls through to the
     * incomplete view, so an unexpected state still renders that view.
     */
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> =
        when (currentState) {
            // Complete state
            3 -> ViewComponent(LargeCompletePromptView(parent.context))
                .also { it.inflate<LargeCompletePromptView>(parent).populateFromPrompt(this) }

            // Transition state
            2 -> ViewComponent(LargeTransitionPromptView(parent.context))
                .also { it.inflate<LargeTransitionPromptView>(parent).populateFromPrompt(this) }

            else -> ViewComponent(LargeIncompletePromptView(parent.context))
                .also { it.inflate<LargeIncompletePromptView>(parent).populateFromPrompt(this) }
        }

}
