/*
 * Supplies the small feed card for the segment prompt. Tapping its incomplete title launches the
 * segment search through launchPromptFragment, and getComponentForState picks between the small
 * complete and incomplete views. It overrides no title text or transition action of its own. Only
 * state 3 renders the complete view, so unlike the small notification card, a card in state 2
 * still shows the incomplete view.
 */
package com.syrino.android.features.feed.cards.prompt.profile.segment

import android.view.ViewGroup

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete.SmallIncompletePromptView
import com.syrino.android.features.profile.screens.SearchSegmentFragment
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo_base.BaseComponent

import views.inflateView

class SmallSegmentPromptCard(
  prompt: PromptData,
  promptSet: ProfilePromptSetCard
) : SmallIndividualPromptCard(prompt, promptSet) {
  /**
   * Tapping the title opens the segment picker for this prompt.
   */
  override val incompleteTitleClickListener: MNAction = MNAction {
    launchPromptFragment(SearchSegmentFragment())
  }

  /**
   * Each call inflates a new view into parent and fills it from this card. For example,
   * currentState 3 yields SmallCompletePromptView, while 0, 1 or 2 yield
   * SmallIncompletePromptView.
   */
  @Suppress("ReturnCount")
  override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
    // State 3 is the completed state
    return when (currentState) {
      3 -> ViewComponent(SmallCompletePromptView(parent.context)).apply {
        inflateView(parent, this)
          .populateFromPrompt(this@SmallSegmentPromptCard)
      }
      else -> ViewComponent(SmallIncompletePromptView(parent.context)).apply {
        inflateView(parent, this)
          .populateFromPrompt(this@SmallSegmentPromptCard)
      }
    }
  }
}
