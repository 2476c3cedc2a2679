/*
 * Compact bio prompt card with only two layouts: the complete view for the finished state and the
 * incomplete view for every other state value. Both layouts reach the same mini bio editor through
 * the listener below.
 */
package com.syrino.android.features.feed.cards.prompt.profile.bio

import android.view.ViewGroup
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

class SmallBioPromptCard(prompt: PromptData, promptSet: ProfilePromptSetCard) :
    SmallIndividualPromptCard(prompt, promptSet) {

    /**
     * The incomplete view's tap and the complete view's saved label both run this.
     */
    override val incompleteTitleClickListener: MNAction = MNAction {
        FragmentNavigator.showFragment(ProfileEditFragment.create(ProfileEditFragment.EditTarget.MINI_BIO))
    }

    /**
     * Each call creates and populates a new view, and the card keeps no reference to it.
     */
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> =
        when (currentState) {
            // Complete state
            3 -> ViewComponent(SmallCompletePromptView(parent.context))
                .also { it.inflate<SmallCompletePromptView>(parent).populateFromPrompt(this) }

            else -> ViewComponent(SmallIncompletePromptView(parent.context))
                .also { it.inflate<SmallIncompletePromptView>(parent).populateFromPrompt(this) }
        }

}
