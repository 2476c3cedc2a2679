/*
 * Supplies the large feed card for the segment prompt, whose actions open the segment search or
 * the profile editor at its segment section. Once complete, the card shows members through
 * completeSuggestedMembersModel, a forward-only list that makes one request through
 * NetworkPresenter and then reports no further page. The complete subtitle reads that model on
 * every access, so its text follows whether the model's source holds any members.
 * getComponentForState maps states to the same three large views as the large notification card.
 */
package com.syrino.android.features.feed.cards.prompt.profile.segment

import android.view.ViewGroup

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import app.listeners.TargetedConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.data.models.generic.LegacyListIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete.LargeIncompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.SearchSegmentFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo_base.BaseComponent

import timber.log.Timber

import views.inflateView

class LargeSegmentPromptCard(
  prompt: PromptData,
  promptSet: ProfilePromptSetCard
) : LargeIndividualPromptCard(prompt, promptSet) {
  override val incompleteIconResId = R.drawable.segment_24

  /**
   * Both this and the complete secondary action open the segment picker for this prompt.
   */
  override val incompletePrimaryAction = ActionWithTitle(
    R.string.add_my_segment_template,
    { launchPromptFragment(SearchSegmentFragment()) }
  )
  /**
   * Unlike the primary action, this opens the profile editor with EditTarget.SEGMENT rather than
   * launching the search screen through launchPromptFragment.
   */
  override val incompleteSecondaryAction = ActionWithTitle(
    R.string.go_to_profile,
    { FragmentNavigator.showFragment(ProfileEditFragment.create(ProfileEditFragment.EditTarget.SEGMENT)) }
  )

  /**
   * The anonymous subclass fixes paging to one direction: hasPrevious is always false, while
   * hasNext starts true and is the only paging flag that changes.
   */
  override val completeSuggestedMembersModel: LegacyIndexablePageableModel<Avatar> =
    object : CompleteSuggestedMembersModel() {
      override val hasPrevious = false
      override var hasNext = true
      override val loadStrategy = InfiniteLoadStrategy.FORWARD

      // Restores hasNext after the base clear; otherwise a cleared model would keep reporting no
      // next page after its one successful load.
      override fun clear() {
        super.clear()
        hasNext = true
      }

      override fun fetchNext(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>,
      ) {
        // Reads User.current().segmentId at call time and always passes the fixed arguments 1 and
        // 20, so repeated calls repeat the same request. On success the result goes to addPage
        // with onSuccess, and then hasNext turns false. On error hasNext stays true, so a later
        // fetchNext sends the request again.
        NetworkPresenter.getSpaceMembersByProfession(
          handler,
          User.current().segmentId,
          1,
          20,
          { result -> addPage(result, onSuccess); hasNext = false },
          { error -> onError.accept(error) }
        )
      }

      override fun fetchPrevious(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>,
      ) {
        // Logs instead of fetching and reports zero items through onSuccess, so a caller waiting
        // on a callback still gets an answer; onError is never used here.
        Timber.e("Not Supported: Fetch Previous Invoked")
        onSuccess.accept(0)
      }
    }

  override val completeSecondaryAction = ActionWithTitle(
    R.string.change_segment_template,
    { launchPromptFragment(SearchSegmentFragment()) }
  )

  /**
   * Evaluated on each read. While completeSuggestedMembersModel.isSourceEmpty() is true, the
   * no-members text is returned; once the source holds members, the meet-members text is returned
   * instead.
   */
  override val completeSubtitle: MNString
    get() {
      return if (completeSuggestedMembersModel.isSourceEmpty()) {
        MNString.fromStringRes(R.string.no_members_with_segment_template)
      } else {
        MNString.fromStringRes(R.string.meet_members_same_segment_template)
      }
    }

  /**
   * A getter, so each read creates a new MNString from the same resource.
   */
  override val completeTitle: MNString
    get() = MNString.fromStringRes(R.string.user_segment_bold_template)

  /**
   * A getter, so each read returns a new consumer that loads the suggested members before ending
   * the transition.
   */
  override val transitionAction: MNConsumer<MNAction>
    get() = TargetedConsumer(this, 8)

  /**
   * Same mapping as the large notification card: each call builds and populates a fresh view from
   * this card, and states outside 2 and 3 show the incomplete view.
   */
  @Suppress("ReturnCount")
  override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
    // State 2 is the transition state, state 3 the completed one
    return when (currentState) {
      2 -> ViewComponent(LargeTransitionPromptView(parent.context)).apply {
        inflateView(parent, this)
          .populateFromPrompt(this@LargeSegmentPromptCard)
      }
      3 -> ViewComponent(LargeCompletePromptView(parent.context)).apply {
        inflateView(parent, this)
          .populateFromPrompt(this@LargeSegmentPromptCard)
      }
      else -> ViewComponent(LargeIncompletePromptView(parent.context)).apply {
        inflateView(parent, this)
          .populateFromPrompt(this@LargeSegmentPromptCard)
      }
    }
  }

  /**
   * Suggested-members list whose hasNext can be switched off once a page has been added.
   */
  abstract class CompleteSuggestedMembersModel : LegacyListIndexablePageableModel<Avatar>() {
    /**
     * Redeclaring hasNext as an abstract var makes any subclass supply a settable property, which
     * the anonymous model needs so it can flip the flag in fetchNext and clear.
     */
    abstract override var hasNext: Boolean
  }
}
