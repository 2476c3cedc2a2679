/*
 * Shows a member's profile as a popup screen. Setup clears the main container, shows a spinner
 * placeholder and loads the member named by the "user_id" argument: it refreshes the current user
 * when the id is theirs and fetches the member over the network otherwise. Once loaded,
 * configureProfile stores the member and a Person built from it, then addFollowAndChatButtons
 * rebuilds the follow button and optional chat button in the shared container. Private-chat toggle
 * events rebuild those buttons too, so every rebuild relies on member and person having been set
 * first.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import app.dispatch7.IndexedConsumer
import app.dispatch9.TaggedConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.screens.applyArguments
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import timber.log.Timber

class ProfileFragment : BaseProfileFragment<ProfileFragment>() {
  @Retention(AnnotationRetention.SOURCE)
  annotation class ScrollTarget {
    /**
     * Plain Int constants; the factories take any Int and store it unchanged, so nothing checks
     * that a value is one of these.
     */
    companion object {
      const val DEFAULT = 0
      const val BADGES = 1
      const val INTEREST = 2
      const val LOCATION = 3
      const val LINKS = 4
      const val INTRODUCTION = 8
      const val EVENTS = 9
    }
  }

  /**
   * Holds only the follow and chat buttons; it is cleared and refilled on every rebuild.
   */
  internal val container = ContainerComponent(ContainerModel())
  /**
   * Each of these is set by addFollowAndChatButtons to the button it just created; chatButton
   * keeps its previous value when the single-button branch is taken.
   */
  internal var followButton: LegacyButtonComponent? = null
  internal var chatButton: LegacyButtonComponent? = null
  internal var followerCountButton: LegacyButtonComponent? = null

  /**
   * Assigned only in configureProfile, member before person.
   */
  internal lateinit var member: MemberData
  internal lateinit var person: Person

  override fun isPopupNavigation() = true

  override fun onSetupComponents() {
    super.onSetupComponents()

    // The handler can fire before the member has loaded; member and person are lateinit, so an
    // event arriving first is ignored.
    TogglePrivateChatHandler().subscribeToEvent(this) { event ->
      if (!::member.isInitialized || !::person.isInitialized) return@subscribeToEvent
      // Only events for this member change its privateChat flag, but the buttons are rebuilt for
      // every event that passes the guard, including events for other members.
      if (event is ToggleMemberPrivateChatEvent && event.userId == member.id) {
        member.enabledFeatures.privateChat = event.memberPrivateChatEnabled
      }
      addFollowAndChatButtons()
    }

    clearMainContainer()
    addSpinnerPlaceholder()

    // A missing argument gives -1, which then goes through the same comparison and load as a real
    // id.
    val userId = getArgumentSafe("user_id", -1L)
    val onMemberLoaded = { memberData: MemberData ->
      configureProfile(memberData)
      addFollowAndChatButtons()
    }

    // For the viewer's own profile the refreshed User.current().userData is used instead of a
    // member fetch; either failure only logs, so the spinner placeholder added above stays.
    if (User.current().id == userId) {
      User.current().refresh(this, { onMemberLoaded(User.current().userData) }, {
        Timber.w("Unable to refresh user %d", userId)
      })
    } else {
      NetworkPresenter.getMember(
          this, userId, { onMemberLoaded(it) },
          {
            Timber.w("Unable to load member %d", userId)
          })
    }
  }

  /**
   * Follows or unfollows the shown member; once the change is saved, the follow button and the
   * followers count show the new state.
   */
  internal fun toggleFollow(person: Person, button: LegacyButtonComponent) {
    // The button is marked busy before the request starts and idle only inside its completion
    // callback.
    button.model.markBusy()
    User.current().toggleFollowMember(member, MNAction {
      button.model.markIdle()
      TaggedConsumer(this, 15).accept("FOLLOW")
    })
  }

  internal fun openPrivateChat(member: MemberData) {
    PairConversationDetailFragment.launchForMember(member)
  }

  /**
   * Loads the profile again, the same way as when the screen was set up.
   */
  internal fun refreshData() {
    // Runs the whole setup again, so the main container is cleared, the spinner is shown and the
    // member is reloaded.
    onSetupComponents()
  }

  internal fun addFollowAndChatButtons() {
    // The viewer's own profile gets no follow or chat buttons, and the container is left as it
    // was.
    if (person.isCurrentUser) return

    // Cleared first so repeated calls, such as after a chat toggle event, replace the buttons
    // instead of adding more.
    container.clearChildren()
    val hasFollowedPerson = User.current().hasFollowedMember(person.id)
    // Example: a followed person gives the "following" text and style 124; a person not followed
    // gives "follow" and 220.
    val textRes = when {
      hasFollowedPerson -> R.string.following
      else -> R.string.follow
    }
    // Button style ids used by LegacyButtonComponent
    val style = when {
      hasFollowedPerson -> 124
      else -> 220
    }

    // With private chat enabled, follow and chat share one horizontal row with 5dp margins on each
    // side of the split; otherwise only the follow button is added.
    if (User.current().isPrivateChatEnabled(member)) {
      val isFollowing = User.current().hasFollowedMember(person.id)
      val followedPerson = person
      val onFollowClick = { button: LegacyButtonComponent -> toggleFollow(followedPerson, button) }
      val onChatClick = { _: LegacyButtonComponent -> openPrivateChat(member) }
      val splitComponent = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
          .withTopMarginRes(R.dimen.pixel_20dp)
      // Same choice as style above, written inline; the chat button always gets 220.
      val leftButton = LegacyButtonComponent.create(textRes, if (!isFollowing) 220 else 124)
          .setOnClickListener { onFollowClick(it) }
          .withRightMarginRes(R.dimen.pixel_5dp)
      val rightButton = LegacyButtonComponent.create(R.string.chat, 220)
          .setOnClickListener { onChatClick(it) }
          .withLeftMarginRes(R.dimen.pixel_5dp)
      splitComponent.setLeftComponent(leftButton).setRightComponent(rightButton)
      followButton = leftButton
      chatButton = rightButton
      container.addChild(splitComponent)
    } else {
      val followedPerson = person
      val onFollowClick = { button: LegacyButtonComponent -> toggleFollow(followedPerson, button) }
      // Created with 124 and then restyled with style, so a person not followed ends up with 220.
      val component = LegacyButtonComponent.create(textRes, 124)
      component.setOnClickListener { onFollowClick(component) }
      component.withTopMarginRes(R.dimen.pixel_20dp)
      component.setStyle(style)
      followButton = component
      container.addChild(component)
    }
  }

  private fun configureProfile(data: MemberData) {
    // Both fields must be set before addFollowAndChatButtons runs, because it reads member and
    // person.
    member = data
    // Person.create fills in the member data; isCurrentUser is derived from the id against the
    // current user.
    person = Person.create(data)
    clearMainContainer()
    // Spaces, events, links and referrals are fetched, then the whole profile is rendered.
    IndexedConsumer<Person>(this, 16).accept(person)
  }

  companion object {

    @JvmStatic
    @JvmOverloads
    fun createForUser(userId: Long, scrollTarget: Int = ScrollTarget.DEFAULT): ProfileFragment {
      // The arguments carry "user_id", which onSetupComponents reads, and "scroll_target".
      return ProfileFragment().apply {
        applyArguments {
          put("user_id", userId)
          put("scroll_target", scrollTarget)
        }
      }
    }

    @JvmStatic
    @JvmOverloads
    fun createForCurrentUser(scrollTarget: Int = ScrollTarget.DEFAULT): ProfileFragment {
      // The current user's id is read when this is called and stored as the argument.
      return createForUser(User.current().id, scrollTarget)
    }

    @JvmStatic
    fun launchEditProfile(scrollTarget: Int) {
      Timber.d("Launching Profile Edit UI...")
      FragmentNavigator.showFragment(ProfileEditFragment.create(scrollTarget))
    }
  }
}
