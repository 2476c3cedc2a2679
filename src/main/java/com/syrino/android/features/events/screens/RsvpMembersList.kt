/*
 * Shows a paged list of the members who gave one RSVP answer to an event, under a header link that
 * shows their count and, for recurring events, arrows to move between instances. create stores the
 * space, card and answer as arguments, and onSetupComponents reads them back, so it must run
 * before the header, fetch or emptyText touch those fields. Each fetch asks the presenter for the
 * next page of ten members and sends instanceIndex only for recurring cards. A change of instance
 * only sets refreshPending, which the base list sees through needsRefresh; navigateInstance also
 * passes the new index to the registered listener.
 */
package com.syrino.android.features.events.screens

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.MemberData
import com.syrino.android.extensions.formatSmartDateLong
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.content.shared.MemberListModel
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedChildListFragment
import java.io.Serializable

class RsvpMembersList : LegacyBaseTabbedChildListFragment<MemberData>() {

  /**
   * Set by updateInstance and cleared at the start of each fetch.
   */
  private var refreshPending = false
  private var instanceIndexListener: MNConsumer<String>? = null

  private lateinit var space: OwnableSpace
  internal lateinit var card: EventCard
  lateinit var rsvpType: RsvpResponse
    private set
  /**
   * One-based page number; fetch sends the current value and then increments it, so after
   * resetPagination the first fetch asks for page 1 and the next for page 2.
   */
  private var pageIndex = 1
  /**
   * Turns false once a page comes back empty; resetPagination sets it back to true.
   */
  internal var hasMorePages = true
  /**
   * Starts from the card's instance index, and the server only receives it for recurring cards.
   */
  private var instanceIndex = ""

  private val headerLink = LinkComponent(LinkModel())

  //region Overrides
  override fun createListItem(): BaseComponent<*, *> {
    return MemberListComponent(MemberListModel())
  }

  override fun canFetchMore(): Boolean {
    return hasMorePages
  }

  override val emptyText: String get() {
    return rsvpType.getEmptyResultDisplayString().get(this)
  }

  override fun needsRefresh(): Boolean {
    return refreshPending
  }

  override fun onSetupComponents() {
    // Each missing argument falls back to a default, such as NONE for the RSVP type.
    space = getArgumentSafe("space", Network.current())
    card = getArgumentSafe("event_card", EventCard(FeedData()))
    rsvpType = getArgumentSafe("rsvp_type", RsvpResponse.NONE)
    instanceIndex = card.instanceIndex

    // The lateinit fields are assigned before the base setup runs and before updateHeader reads
    // them.
    super.onSetupComponents()

    // Clearing first means that running setup again still leaves only one header link.
    clearHeaderComponent()
    addHeaderComponent(headerLink)
    updateHeader()
  }

  override fun resetPagination() {
    pageIndex = 1
    hasMorePages = true
  }
  //endregion

  fun setOnInstanceIndexChangedListener(handler: MNConsumer<String>) {
    instanceIndexListener = handler
  }

  fun updateInstance(instanceIndex: String) {
    this.instanceIndex = instanceIndex
    refreshPending = true
  }

  // direction 0 loads the previous instance of the recurring event, 1 the next one
  internal fun navigateInstance(direction: Int, onSuccess: MNAction) {
    val onFetchSuccess = MNAction {
      // The fetch has moved the event to the new instance, so its index is read back from it; this
      // list moves to it and reloads before the other tabs are told.
      updateInstance(card.event.instanceIndex)
      instanceIndexListener?.accept(card.event.instanceIndex)
      refreshList()
      onSuccess.invoke()
    }
    val onFetchError = MNConsumer<CommandError> { onSuccess.invoke() }
    when (direction) {
      0 -> card.event.fetchPreviousInstance(this, onFetchSuccess, onFetchError)
      1 -> card.event.fetchNextInstance(this, onFetchSuccess, onFetchError)
    }
  }

  private fun updateHeader() {
    val memberCount = when (rsvpType) {
      RsvpResponse.YES -> card.event.yesCount
      RsvpResponse.MAYBE -> card.event.maybeCount
      RsvpResponse.NO -> card.event.noCount
      // NONE counts space members who have not answered: 50 members with 12 total answers gives
      // 38.
      RsvpResponse.NONE -> space.memberCount - card.event.totalRsvpCount
      else -> 0
    }
    headerLink.apply {
      style = 1
      val linkModel = model
      horizontalAlignment = 1
      linkModel.apply {
        // With a count of 0 a one-off event hides the header, but a recurring one keeps it so its
        // instance arrows stay reachable.
        toggleHidden(memberCount <= 0 && !card.isRecurring)
        if (card.isRecurring) {
          if (card.event.hasPreviousInstance) {
            setLeftIconArrowTipBackward()
            // The header is recomputed on success and also on error, so the click always
            // finishes with a redraw.
            leftIconClickListener = MNConsumer { navigateInstance(0) { updateHeader() } }
          }
          if (card.event.hasNextInstance) {
            setRightIconArrowTipForward()
            rightIconClickListener = MNConsumer { navigateInstance(1) { updateHeader() } }
          }
          // The count goes in twice, once to pick the plural form and once as a format argument,
          // followed by the instance start date.
          title = MNString.fromPluralStringRes(
            R.plurals.member_count_pipe_template,
            memberCount,
            memberCount,
            card.event.eventStart.formatSmartDateLong()
          )
        } else {
          title = MNString.fromPluralStringRes(R.plurals.member_count, memberCount, memberCount)
        }
        markDirty()
      }
    }
  }

  override fun fetch(onSuccess: MNConsumer<List<MemberData>>, onError: MNConsumer<CommandError>) {
    // This is cleared before the request is sent, so an updateInstance call made while the request
    // is running marks the list for refresh again.
    refreshPending = false
    NetworkPresenter.getEventMembersByRSVP(this, card.postId, rsvpType, pageIndex++, 10,
      if (card.isRecurring) instanceIndex else null,
      { members ->
        hasMorePages = members.isNotEmpty()
        onSuccess.accept(members)
      },
      { error -> onError.accept(error) }
    )
  }

  override fun populateListItem(component: BaseComponent<*, *>, data: MemberData) {
    val memberItemComponent = component as MemberListComponent
    memberItemComponent.model.apply {
      // Only the member stored in expandedMember shows as expanded, and MemberData equality
      // decides the match.
      isExpanded = expandedMember == data
      setMember(data, space)
      spaceIdContext = space.id
      markDirty()
    }
    // Storing the member here lets rebound rows get their expanded state back.
    memberItemComponent.onExpandedListener = MNConsumer { expandedMember = data }
  }

  internal var expandedMember = MemberData()

  companion object {
    fun create(
      space: OwnableSpace, card: EventCard, rsvpType: RsvpResponse
    ): RsvpMembersList {
      val fragment = RsvpMembersList()
      // An existing arguments bundle is reused, and every value is cast to Serializable before it
      // is put.
      val args = fragment.arguments ?: Bundle()
      linkedMapOf<String, Any>(
        "space" to space,
        "event_card" to card,
        "rsvp_type" to rsvpType
      ).forEach { args.putSerializable(it.key, it.value as Serializable) }
      fragment.arguments = args
      return fragment
    }
  }
}
