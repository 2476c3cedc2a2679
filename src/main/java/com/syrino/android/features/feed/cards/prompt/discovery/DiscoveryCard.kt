/*
 * Marks discovery feed entries as a prompt-set card built from feed data.
 */
package com.syrino.android.features.feed.cards.prompt.discovery

import com.syrino.android.data.json.FeedData
import com.syrino.android.features.feed.cards.prompt.PromptSetCard

class DiscoveryCard(feedData : FeedData) : PromptSetCard(feedData) {
  companion object {
    /**
     * Lets Java callers use DiscoveryCard.empty() with no argument as well as empty(feedData).
     */
    @JvmOverloads
    @JvmStatic
    fun empty(feedData : FeedData = FeedData()): DiscoveryCard {
      return DiscoveryCard(feedData)
    }
  }
}
