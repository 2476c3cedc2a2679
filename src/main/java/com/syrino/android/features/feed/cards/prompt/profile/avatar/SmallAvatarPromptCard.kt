/*
 * Small photo prompt card with only two views: complete for state 3 and incomplete for everything
 * else, so there is no transition view. Its incomplete view's title click goes to the profile
 * through tryGoToProfile. Like the large card, it builds, inflates and fills a new view each time
 * it is asked.
 */
package com.syrino.android.features.feed.cards.prompt.profile.avatar

import android.view.ViewGroup
import app.compose.MiscUtils
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete.SmallIncompletePromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo_base.BaseComponent

class SmallAvatarPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard,
) : SmallIndividualPromptCard(prompt, promptSet) {

    /**
     * Built once per card and returned on every read of incompleteTitleClickListener.
     */
    private val titleClickListener = MNAction { tryGoToProfile() }

    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
        val component: ViewComponent<*>
        // 3: complete, anything else: incomplete
        when (currentState) {
            // Unlike the large card, currentState 2 shows the incomplete view here, since only 3
            // counts as complete.
            3 -> {
                component = ViewComponent(SmallCompletePromptView(parent.context))
                (MiscUtils.inflateView(parent, component) as SmallCompletePromptView).populateFromPrompt(this)
            }
            else -> {
                component = ViewComponent(SmallIncompletePromptView(parent.context))
                (MiscUtils.inflateView(parent, component) as SmallIncompletePromptView).populateFromPrompt(this)
            }
        }

        return component
    }

    override val incompleteTitleClickListener: MNAction get() = titleClickListener
}
