/*
 * One target takes on four roles: a player listener event for available commands, an adaptive
 * track selection factory, the tab configuration strategy for the bottom navigation bar, and a
 * failable supplier that runs a wrapped callable. TabLayoutMediator calls onConfigureTab once for
 * each tab position. Positions 0 to 4 each build a BottomTabView and the matching tab object and
 * store it in its own field on the TabAdapter. The tab's id, the tab object as tag and its view
 * are then copied onto the TabLayout tab.
 */
package com.google.android.exoplayer2

import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.RandomTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.navigation.bottom.ChatTab
import com.syrino.android.app.navigation.bottom.MainTab
import com.syrino.android.app.navigation.bottom.NotificationsTab
import com.syrino.android.app.navigation.bottom.ProfileTab
import com.syrino.android.app.navigation.bottom.SearchTab
import com.syrino.android.app.navigation.bottom.TabAdapter
import com.syrino.android.features.bottomtabs.views.BottomTabView
import org.apache.commons.lang3.function.FailableCallable
import org.apache.commons.lang3.function.FailableSupplier

class TabFactoryCallback(val target: Any?):
  ListenerSet.Event<Any>, TrackSelectionUtil.AdaptiveTrackSelectionFactory,
  TabLayoutMediator.TabConfigurationStrategy, FailableSupplier<Any?, Throwable> {
  /**
   * The commands are read from the player when the event is dispatched, not when this object is
   * built.
   */
  override fun invoke(listener: Any) {
    val target = target as Player
    (listener as Player.Listener).onAvailableCommandsChanged(target.availableCommands)
  }

  override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
    // Each adaptive definition gets a RandomTrackSelection over the same group, tracks and type
    // (the factory keeps its Random to itself, so each selection gets its own).
    return RandomTrackSelection(definition.group, definition.tracks, definition.type, java.util.Random())
  }

  override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
    val adapter = target as TabAdapter
    // each position gets its own bottom navigation tab, registered on the adapter
    val bottomTab: BottomNavigationTab? = when (position) {
      // For example, position 3 creates a NotificationsTab, stores it in adapter.notificationTab,
      // and its view is taken from the tab's own context.
      0 -> {
        val context = tab.view.context
        val targetContext = BottomTabView(context)
        val mainTab = MainTab(tab, targetContext)
        adapter.mainTab = mainTab
        mainTab
      }
      1 -> {
        val context = tab.view.context
        val targetContext = BottomTabView(context)
        val chatTab = ChatTab(tab, targetContext)
        adapter.conversationsTab = chatTab
        chatTab
      }
      2 -> {
        val context = tab.view.context
        val targetContext = BottomTabView(context)
        val searchTab = SearchTab(tab, targetContext)
        adapter.searchTab = searchTab
        searchTab
      }
      3 -> {
        val context = tab.view.context
        val targetContext = BottomTabView(context)
        val notificationsTab = NotificationsTab(tab, targetContext)
        adapter.notificationTab = notificationsTab
        notificationsTab
      }
      4 -> {
        val context = tab.view.context
        val targetContext = BottomTabView(context)
        val profileTab = ProfileTab(tab, targetContext)
        adapter.profileTab = profileTab
        profileTab
      }
      else -> null
    }
    // A position above 4 gives null, so that tab keeps its default id, tag and view. For the other
    // positions, getTag on the TabLayout tab returns the BottomNavigationTab.
    if (bottomTab != null) {
      tab.setId(bottomTab.tabId)
      tab.setTag(bottomTab)
      tab.setCustomView(bottomTab.bottomTabView)
    }
  }

  /**
   * Any Throwable thrown by call reaches the caller unchanged, as the supplier's Throwable type
   * allows.
   */
  override fun get(): Any? {
    return (target as FailableCallable<*, *>).call()
  }
}
