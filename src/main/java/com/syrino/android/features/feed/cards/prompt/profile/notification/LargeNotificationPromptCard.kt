/*
 * Supplies the large feed card for the push-notification prompt. It gives the base large prompt
 * card an icon, texts and two actions, and chooses which view to inflate for the card's current
 * state. The primary action moves the set on to the next prompt. The secondary action only
 * navigates to notification settings and leaves the prompt's state alone. The transition action
 * delays the end-of-transition callback, and getComponentForState builds a fresh view component
 * from this card on every call.
 */
package com.syrino.android.features.feed.cards.prompt.profile.notification

import android.view.ViewGroup

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete.LargeIncompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo_base.BaseComponent

import views.inflateView

class LargeNotificationPromptCard(
  prompt: PromptData,
  promptSet: ProfilePromptSetCard
) : LargeIndividualPromptCard(prompt, promptSet) {
  override val incompleteIconResId = R.drawable.notification_push_24

  /**
   * Title and subtitle are plain vals, built once when the card is constructed, unlike the
   * getter-based texts of the segment card.
   */
  override val incompleteTitle: MNString = MNString.fromStringRes(R.string.notification_prompt)

  override val incompleteSubtitle: MNString =
    MNString.fromStringRes(R.string.notification_prompt_subtitle_template)

  override val incompletePrimaryAction = ActionWithTitle(R.string.okay, {
    // Acknowledging the prompt marks it seen: it leaves the set and the next prompt shows.
    transitionToNextPrompt()
  })

  /**
   * This action only navigates; it does not call transitionToNextPrompt, so the card's state is
   * left unchanged.
   */
  override val incompleteSecondaryAction = ActionWithTitle(R.string.go_to_settings, {
    FragmentNavigator.showFragment(SettingsNotificationsFragment.create())
  })

  /**
   * Receives the callback that ends the transition and runs it only after AppUtil.runAfterDelay
   * has waited 1250, so the transition is held for that fixed delay before the callback fires.
   */
  override val transitionAction: MNConsumer<MNAction> = MNConsumer { onTransitionEnd ->
    AppUtil.runAfterDelay(1250L, MNAction { onTransitionEnd.run() })
  }

  /**
   * Each branch creates a new view, inflates it into parent and populates it from this card. For
   * example, currentState 2 gives the transition view, while any value other than 2 or 3, such as
   * 0 or 1, falls to the incomplete view.
   */
  @Suppress("ReturnCount")
  override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
    // State 2 is the transition state, state 3 the completed one
    return when (currentState) {
      2 -> ViewComponent(LargeTransitionPromptView(parent.context)).apply {
        inflateView(parent, this)
          .populateFromPrompt(this@LargeNotificationPromptCard)
      }
      3 -> ViewComponent(LargeCompletePromptView(parent.context)).apply {
        inflateView(parent, this)
          .populateFromPrompt(this@LargeNotificationPromptCard)
      }
      else -> ViewComponent(LargeIncompletePromptView(parent.context)).apply {
        inflateView(parent, this)
          .populateFromPrompt(this@LargeNotificationPromptCard)
      }
    }
  }
}
