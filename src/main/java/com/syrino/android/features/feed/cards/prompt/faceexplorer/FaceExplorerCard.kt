/*
 * Exposes a face-explorer card's first prompt and the members attached to its items.
 */
package com.syrino.android.features.feed.cards.prompt.faceexplorer

import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.feed.cards.prompt.PromptSetCard

class FaceExplorerCard(feedData: FeedData) : PromptSetCard(feedData) {
  val prompt: PromptData
    get() = firstPrompt

  /**
   * Rebuilt as a new list on every read, with one member per prompt item in item order.
   */
  val users: List<MemberData>
    get() = prompt.items.map { item: SearchResultData -> item.user }
}
