/*
 * Tabbed parent screen that lists an event's members grouped by RSVP response. Setup copies the
 * event card out of the arguments, shows a loading dialog and refreshes the card's owning space.
 * Population sets the title and switches to the tab named in the arguments. registerResponseTab
 * creates one RsvpMembersList per response and links them, so that an instance change in one list
 * moves the other three. A calendar result whose request id matches calendarRequestId moves all
 * four tabs to the chosen instance.
 */
package com.syrino.android.features.events.screens

import android.os.Bundle
import app.callbacks4.ComposerAttachAction
import app.errors.CommandErrorConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.webui.payloads.ReturnToAppCalendarData
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

@FeedNavigation
class RsvpMembersFragment : LegacyBaseTabbedParentFragment(),
  DisableSpaceContext {
  /**
   * Placeholder card until onSetupParent replaces it with the card taken from the arguments.
   */
  internal var card = EventCard(FeedData())
  /**
   * Starts as the current network's id and is replaced by the card's owning space id during setup.
   */
  private var spaceId = Network.current().id
  /**
   * Must equal the id of the calendar request for onFragmentResult to act on that result; nothing
   * in this class assigns it.
   */
  internal var calendarRequestId = ""

  /** The event whose RSVPs are listed. */
  internal val event get() = card.event

  override fun onPopulateParent() {
    setTitle(card.event.title)
    setTitleLeftBackOrDismiss()
    setTitleRightIcon(R.drawable.more_24) {
      DialogUtil.showRootMoreMenu(requireContext(), card, -1) { }
    }
    // The tab argument defaults to YES; its value string is the child id used in
    // registerResponseTab.
    val tabId = getArgumentSafe("tab", RsvpResponse.YES).value
    switchToChild(tabId)
  }

  internal fun registerResponseTab(
    owningSpace: OwnableSpace,
    rsvpResponse: RsvpResponse
  ) {
    // The response's value is both the tab id and the key that updateResponseInstance uses to find
    // the child.
    val id = rsvpResponse.value
    val displayText = rsvpResponse.getShortDisplayString().get(this)
    // Every tab is built for the same card. Its listener skips its own response by identity
    // comparison and updates the other three.
    val itemList =
      RsvpMembersList.create(owningSpace, card, rsvpResponse)
    // Keep the other response tabs on the same event instance
    itemList.setOnInstanceIndexChangedListener { instanceIndex ->
      listOf(RsvpResponse.YES, RsvpResponse.MAYBE, RsvpResponse.NO, RsvpResponse.NONE)
        .filter { it !== rsvpResponse }
        .forEach { updateResponseInstance(instanceIndex, it) }
    }
    registerTab(id, displayText, itemList)
  }

  internal fun updateResponseInstance(
    instanceId: String,
    rsvpResponse: RsvpResponse
  ) {
    // Does nothing if no child is registered under that id or the child is not an RsvpMembersList.
    val fragment: MBFragment? = getChildFragment(rsvpResponse.value)
    (fragment as? RsvpMembersList)?.updateInstance(instanceId)
  }

  override fun onSetupParent(onComplete: MNAction) {
    // Falls back to an empty card when the argument is missing.
    card = getArgumentSafe("event_card", EventCard(FeedData())).clone() as EventCard
    spaceId = card.owningSpaceTag.id
    LoadingDialog.showDark()
    // Tabs are registered only after the owning space refreshes; on failure the loading dialog
    // closes, the error shows and the screen goes back when the error is dismissed.
    OwnableSpace.refresh(this, spaceId, ComposerAttachAction(0, this, onComplete),
      { Timber.w("Could not refresh the space of the event"); CommandErrorConsumer(0).accept(it) })
  }

  // Result from the Web UI calendar: moves every response tab to the chosen instance
  override fun onFragmentResult(
    requestId: String,
    result: Serializable?
  ) {
    super.onFragmentResult(requestId, result)
    if (calendarRequestId == requestId) {
      Timber.d("Got a result back from the Web UI Filtered Calendar...")
      // The cast assumes the result is a String; a null or non-String result throws here.
      val event: ReturnToAppCalendarData = JsonConverter.deserializeRtaCalendarData(result as String)
      // An empty or unparsable payload is logged and ignored, leaving every tab on its current
      // instance.
      if (event.isEmpty()) {
        Timber.w("Calendar Payload could not be parsed or was empty")
        return
      }

      // Update our numbers with the instance index from the fragment
      updateResponseInstance(event.instanceIndex, RsvpResponse.YES)
      updateResponseInstance(event.instanceIndex, RsvpResponse.MAYBE)
      updateResponseInstance(event.instanceIndex, RsvpResponse.NO)
      updateResponseInstance(event.instanceIndex, RsvpResponse.NONE)
    }
  }

  companion object {
    @JvmStatic
    @JvmOverloads
    fun create(
      card:EventCard,
      tab: RsvpResponse = RsvpResponse.YES
    ): RsvpMembersFragment {
      // Packs arguments the same way as EventsList.create; the card and the tab are each cast to
      // Serializable.
      val fragment = RsvpMembersFragment()
      val arguments = fragment.arguments ?: Bundle()
      val values = LinkedHashMap<String, Any>()
      values["event_card"] = card
      values["tab"] = tab
      for ((key, value) in values) {
        arguments.putSerializable(key, value as Serializable)
      }
      fragment.arguments = arguments
      return fragment
    }
  }
}
