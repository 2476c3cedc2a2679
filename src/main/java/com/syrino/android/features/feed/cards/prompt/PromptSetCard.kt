/*
 * Wraps FeedData as a feed card that holds a set of prompts, reading every prompt view from
 * feedData on each access. The companion's create chooses a card subclass from the first prompt's
 * type and falls back to a plain PromptSetCard. removePrompt changes the shared prompt list in
 * place, so every later read sees the change.
 */
package com.syrino.android.features.feed.cards.prompt

import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.json.PromptSetData
import com.syrino.android.features.feed.cards.prompt.discovery.DiscoveryCard
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerCard
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.models.AdvertisementCard
import com.syrino.android.features.feed.models.FeedCard

open class PromptSetCard(feedData: FeedData) : FeedCard(feedData) {

    /**
     * Read from feedData on each access, so a prompt taken out by removePrompt is no longer
     * returned.
     */
    val firstPrompt: PromptData
        get() = feedData.firstPrompt
    val promptSet: PromptSetData
        get() = feedData.promptSet
    val prompts: List<PromptData>
        get() = promptSet.prompts
    val promptSetSize: Int
        get() = prompts.size

    /**
     * Also true when there is only one prompt, as long as promptSet and its prompt list are both
     * non-empty.
     */
    fun hasMultiplePrompts(): Boolean = promptSet.isNotEmpty() && prompts.isNotEmpty()

    fun hasSinglePrompt(): Boolean = promptSetSize == 1

    /**
     * Positions outside the list, such as -1 or promptSetSize, and cards with no prompts give an
     * empty PromptData instead of throwing.
     */
    fun getPromptAt(position: Int): PromptData {
        return if (hasMultiplePrompts() && promptSetSize != 0) {
            when (position) {
                in prompts.indices -> prompts[position]
                else -> PromptData()
            }
        } else {
            PromptData()
        }
    }

    fun removePrompt(promptId: String): Boolean {
        // Every prompt whose id matches is removed in place, and the result is true only if at
        // least one was removed.
        return (prompts as MutableList<PromptData>).removeAll { it.id == promptId }
    }

    companion object {
        fun create(feedData: FeedData): PromptSetCard {
            // Any type not matched below gives a plain PromptSetCard over the same feedData.
            return when (feedData.firstPrompt.type) {
                "discovery" -> DiscoveryCard(feedData)
                "profile_builder" -> ProfilePromptSetCard(feedData)
                "suggested_members" -> FaceExplorerCard(feedData)
                "advertisement" -> AdvertisementCard(feedData)
                else -> empty(feedData)
            }
        }

        /**
         * Called with no argument, it wraps a new default FeedData.
         */
        fun empty(feedData: FeedData = FeedData()): PromptSetCard = PromptSetCard(feedData)
    }
}
