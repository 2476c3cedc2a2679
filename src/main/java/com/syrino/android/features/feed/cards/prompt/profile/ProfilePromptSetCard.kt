/*
 * Keeps the individual cards of a profile prompt set in step with the feed data. Each update
 * rebuilds the list from promptSet.prompts. A removal drops one card and reports its former
 * position through onPromptRemoved, so a listener can update just that row. Callers see the list
 * only through the read-only promptCards.
 */
package com.syrino.android.features.feed.cards.prompt.profile

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.PromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptCard
import com.syrino.android.features.profile.screens.ProfileEditFragment

class ProfilePromptSetCard(feedData: FeedData) : PromptSetCard(feedData) {
    private val mutablePromptCards = mutableListOf<IndividualProfilePromptCard>()
    val promptCards: List<IndividualProfilePromptCard> get() = mutablePromptCards

    var onPromptRemoved: MNConsumer<Int>? = null

    fun dynamicRemovePrompt(prompt: IndividualProfilePromptCard) {
        // Matching is by promptId rather than by identity, so a card from before a rebuild still
        // finds its replacement; with duplicate ids only the first match is removed, and an
        // unknown id does nothing.
        val index = mutablePromptCards.indexOfFirst { it.promptId == prompt.promptId }
        if (index > -1) {
            mutablePromptCards.removeAt(index)
            // The index reported is the position before removal: removing b from [a, b, c] reports
            // 1 and leaves [a, c].
            onPromptRemoved?.accept(index)
        }
    }

    /**
     * The photo of a prompt is added in the profile editor, which opens on top of the feed.
     */
    fun showUploadImageScreen(card: IndividualProfilePromptCard) {
        FragmentNavigator.showFragment(ProfileEditFragment.create())
    }

    override fun onFeedDataUpdated() {
        super.onFeedDataUpdated()

        // Clearing first keeps the list an exact copy of the current prompts instead of piling up
        // cards across updates.
        mutablePromptCards.clear()

        mutablePromptCards.addAll(
            promptSet.prompts.map { data: PromptData ->
                IndividualProfilePromptCard.create(data, this)
            }
        )
    }
}
