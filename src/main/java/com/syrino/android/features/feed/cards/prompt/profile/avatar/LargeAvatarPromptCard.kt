/*
 * Large prompt card that asks the user to add a profile photo. It picks a view for its current
 * state, and each call builds a new view, wraps it in a ViewComponent, inflates it under the
 * parent and fills it from this card. It also supplies the icon and two titled actions for the
 * incomplete state. The primary action opens the profile editor through the owning set card, and
 * the secondary one calls tryGoToProfile.
 */
package com.syrino.android.features.feed.cards.prompt.profile.avatar

import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete.LargeIncompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import app.compose.MiscUtils

class LargeAvatarPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard,
) : LargeIndividualPromptCard(prompt, promptSet) {

    private val iconResId: Int = R.drawable.camera_fill_24

    private val primaryAction: ActionWithTitle =
        ActionWithTitle(R.string.add_a_photo, MNAction { this.promptSet.showUploadImageScreen(this) })

    private val secondaryAction: ActionWithTitle =
        ActionWithTitle(R.string.go_to_profile, MNAction { tryGoToProfile() })

    /**
     * The view is chosen from currentState as it is at the moment of the call, so calling again
     * after a state change gives a different view.
     */
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
        val component: ViewComponent<*>
        // 3: complete, 2: transitioning, anything else: incomplete
        when (currentState) {
            // With currentState 3 the complete view is used and with 2 the transition view; 0, 1
            // or any other value falls through to the incomplete view.
            3 -> {
                component = ViewComponent(LargeCompletePromptView(parent.context))
                (MiscUtils.inflateView(parent, component) as LargeCompletePromptView).populateFromPrompt(this)
            }
            2 -> {
                component = ViewComponent(LargeTransitionPromptView(parent.context))
                (MiscUtils.inflateView(parent, component) as LargeTransitionPromptView).populateFromPrompt(this)
            }
            else -> {
                component = ViewComponent(LargeIncompletePromptView(parent.context))
                (MiscUtils.inflateView(parent, component) as LargeIncompletePromptView).populateFromPrompt(this)
            }
        }

        return component
    }

    /**
     * These getters return values built once per card, so every read gets the same icon id and the
     * same ActionWithTitle instances.
     */
    override val incompleteIconResId: Int get() = iconResId

    override val incompletePrimaryAction: ActionWithTitle get() = primaryAction

    override val incompleteSecondaryAction: ActionWithTitle get() = secondaryAction
}
