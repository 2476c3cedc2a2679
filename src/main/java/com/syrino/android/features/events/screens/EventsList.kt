/*
 * Shows a paged list of event instances for one space, filtered by a type string read from the
 * arguments. It overrides hooks of the tabbed child list fragment: fetch chooses a network call by
 * type and records in hasMorePages whether the page held any items, canFetchMore reports that flag
 * and resetPagination sets it back to true. createListItem builds an empty row and
 * populateListItem binds it to an event card with debounced click and menu handlers.
 * refreshPending is set by the row menu callback or an edit-mode broadcast, and is cleared with a
 * list reload when a full-dialog-dismiss broadcast arrives.
 */
package com.syrino.android.features.events.screens

import android.os.Bundle
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.data.constants.EventListType
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.events.components.EventListCardComponent
import com.syrino.android.features.events.components.EventListCardModel
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedChildListFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class EventsList : LegacyBaseTabbedChildListFragment<EventInstanceData>() {
  /**
   * Read lazily from the "space" argument, with Network.current() as the default when the argument
   * is absent.
   */
  internal val space: OwnableSpace by lazy { getArgumentSafe<OwnableSpace>("space", Network.current()) }
  /**
   * The default "yours" selects the member-events branch in fetch; any other value except "nearby"
   * is passed straight to the space query.
   */
  internal val type: String by lazy { getArgumentSafe("type", "yours") }
  internal var refreshPending = false
  /**
   * Stays true until a fetched page comes back empty, which ends further paging through
   * canFetchMore.
   */
  internal var hasMorePages = true

  override val emptyText: String get() {
    return resolveString(EventListType.getEmptyResultDisplayString(type))
  }

  override fun canFetchMore(): Boolean {
    return hasMorePages
  }

  override fun getPrimarySpaceContext(): OwnableSpace {
    return space
  }

  override fun shouldUnselectDrawerOnPause(): Boolean {
    return false
  }

  override fun needsRefresh(): Boolean {
    return refreshPending
  }

  override fun resetPagination() {
    hasMorePages = true
  }

  override fun populateListItem(component: BaseComponent<*, *>, data: EventInstanceData) {
    // The cast throws ClassCastException if PostCard.create returns anything other than an
    // EventCard for event data.
    val card = PostCard.create(EventData.createFromInstance(data)) as EventCard
    val cardComponent = component as EventListCardComponent
    val model = cardComponent.model
    // Each bind creates a new debouncer, so repeated taps on one bound row collapse, but rebinding
    // starts fresh.
    model.setOnClickHandler(MNDebouncer().debouncedConsumer<EventListCardModel> {
      LegacyAnalytics.sendGAEvent("user_gesture_interaction", "button_pressed", "post_detail")
      ContentController.selectCard(card).go()
    })
    model.onMoreMenuClickListener = (MNDebouncer().debouncedConsumer<EventListCardModel> {
      // The menu callback only marks the list stale; the reload happens later, when the
      // dialog-dismiss broadcast is observed.
      DialogUtil.showRootMoreMenu(
        cardComponent.viewContext,
        card,
        -1
      ) { refreshPending = true }
    })
    model.eventModel = card
    model.markDirty()
  }

  override fun createListItem(): BaseComponent<*, *> {
    // The row starts with an empty FeedData placeholder; its real card comes from
    // populateListItem.
    return EventListCardComponent(EventListCardModel(EventCard(FeedData())))
  }

  override fun fetch(
    onSuccess: MNConsumer<List<EventInstanceData>>,
    onError: MNConsumer<CommandError>
  ) {
    when (type) {
      "yours" -> {
        // Pages by the index of the last loaded item, or null when there is none, with a page size
        // of 10.
        NetworkPresenter.getMemberEventInstances(
          this,
          space.id,
          User.current().id,
          lastItem?.index,
          10,
          { events: ListData<EventInstanceData> ->
            hasMorePages = events.items.isNotEmpty()
            onSuccess.accept(events.items)
          },
          onError
        )
      }
      "nearby" -> {
        // For "nearby", location is enabled and updated first, and then the space query runs with
        // type "nearby".
        LocationTracker.enableLocationAndUpdate({ fetchSpaceEvents(onSuccess, onError) })
      }
      else -> {
        fetchSpaceEvents(onSuccess, onError)
      }
    }
  }

  /**
   * Shared by every type except "yours"; the type string is sent as the filter, and an empty page
   * stops paging.
   */
  internal fun fetchSpaceEvents(
    onSuccess: MNConsumer<List<EventInstanceData>>,
    onError: MNConsumer<CommandError>
  ) {
    NetworkPresenter.getSpaceEventInstances(
      this,
      space.id,
      type,
      lastItem?.index,
      10,
      { events: ListData<EventInstanceData> ->
        hasMorePages = events.items.isNotEmpty()
        onSuccess.accept(events.items)
      },
      onError
    )
  }

  override fun onSetupComponents() {
    super.onSetupComponents()
    // The reload runs only if something marked the list stale, and the flag is cleared first so
    // that one dismiss triggers one refresh.
    addBroadcastObserver("event:ui:full_dialog_dismiss") {
      if (refreshPending) {
        refreshPending = false
        refreshList(true)
      }
    }
    addBroadcastObserver("event:data:entered_edit_mode_for_an_event") {
      refreshPending = true
    }
  }

  companion object {
    @JvmStatic
    @JvmOverloads
    fun create(type: String, space: OwnableSpace = Network.current()): EventsList {
      val fragment = EventsList()
      // Reuses any existing arguments bundle; each value is cast to Serializable, so a space that
      // is not Serializable throws here.
      val arguments = fragment.arguments ?: Bundle()
      val values = LinkedHashMap<String, Any>()
      values["type"] = type
      values["space"] = space
      for ((key, value) in values) {
        arguments.putSerializable(key, value as Serializable)
      }
      fragment.arguments = arguments

      return fragment
    }
  }
}
