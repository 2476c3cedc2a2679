/*
 * Supplies the small feed card variant of the notification prompt: a title whose tap opens
 * notification settings, a transition action and a state-to-view mapping. Unlike the large card,
 * it has no delay and no action buttons; the transition reports the current state to
 * stateChangeListener and ends at once. The transition and completed states share the complete
 * view, so the card has only two visual forms.
 */
package com.syrino.android.features.feed.cards.prompt.profile.notification

import android.view.ViewGroup

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete.SmallIncompletePromptView
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo_base.BaseComponent

import views.inflateView

class SmallNotificationPromptCard(
  prompt: PromptData,
  promptSet: ProfilePromptSetCard
) : SmallIndividualPromptCard(prompt, promptSet) {
  override val incompleteTitleText: MNString = MNString.fromStringRes(R.string.notification_prompt)

  /**
   * Tapping the title opens the notification settings.
   */
  override val incompleteTitleClickListener: MNAction = MNAction {
    FragmentNavigator.showFragment(SettingsNotificationsFragment.create())
  }

  /**
   * Notifies stateChangeListener with currentState before calling onTransitionEnd, so the listener
   * sees the state as it is while the transition is still running. The callback then runs
   * synchronously, with no delay.
   */
  override val transitionAction: MNConsumer<MNAction> = MNConsumer { onTransitionEnd ->
    stateChangeListener.accept(currentState)
    onTransitionEnd.run()
  }

  @Suppress("ReturnCount")
  override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
    // States 2 (transition) and 3 (complete) both show the completed view
    return when (currentState) {
      // Because states 2 and 3 share one branch, a card in state 2 already looks complete; only
      // states other than 2 and 3 render SmallIncompletePromptView.
      2,
      3 -> ViewComponent(SmallCompletePromptView(parent.context)).apply {
        inflateView(parent, this)
          .populateFromPrompt(this@SmallNotificationPromptCard)
      }
      else -> ViewComponent(SmallIncompletePromptView(parent.context)).apply {
        inflateView(parent, this)
          .populateFromPrompt(this@SmallNotificationPromptCard)
      }
    }
  }
}
