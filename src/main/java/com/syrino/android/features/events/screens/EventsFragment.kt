/*
 * Hosts the events screen for one space as tabs, each an EventsList for that space and a list
 * type. The space and the starting tab come from arguments written by create. onSetupParent
 * registers the tabs, completes the callback, then switches to the stored tab. onPopulateParent
 * sets the title, the calendar shortcut and the live button. The live button is refreshed whenever
 * a GlobalLiveSpacesEvent arrives. onResume records this screen as the sticky destination when the
 * space is the current network.
 */
package com.syrino.android.features.events.screens

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Lifecycle

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonComponent
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.data.constants.EventListType
import com.syrino.android.extensions.getEventBus
import com.syrino.android.extensions.isCurrentNetwork
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.features.globalcreation.GlobalCreationManager
import com.syrino.android.features.live.api.GlobalLiveSpacesEvent
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment

@FeedNavigation
@ShowDrawerButton
class EventsFragment : LegacyBaseTabbedParentFragment() {

    /**
     * Read lazily from the "space" argument stored by create.
     */
    val space: OwnableSpace by lazy { getArgumentSafe<OwnableSpace>("space", Network.current()) }

    init {
        FloatingActionButtonComponent(floatingActionButtonModel)
    }

    /**
     * Registers one tab keyed by its list type, labelled with that type's display string and
     * showing an EventsList for this fragment's space.
     */
    fun addTab(listType: String) {
        registerTab(
            listType,
            resolveString(EventListType.getDisplayString(listType)),
            EventsList.create(listType, space)
        )
    }

    override fun getPrimarySpaceContext(): OwnableSpace = space

    override fun onPopulateParent() {
        setTitle(
            when {
                // The current network shows its event feature's own name; any other space gets the
                // template filled with the space's name.
                space.isCurrentNetwork -> space.eventFeature.name.get(this)
                else -> resolveString(R.string.events_in_template, space.name)
            }
        )

        setTitleRightIcon(
            R.drawable.calendar_16,
            MNDebouncer().debouncedAction {
                WebUiNavigator.inSpace(space).filteredCalendar().show()
            }
        )

        refreshLiveButton()
        registerTitleFeedActivityListeners(space.id)
    }

    /**
     * Called on populate and again on each GlobalLiveSpacesEvent. It sets or removes the secondary
     * title icon, so each call reflects the current go-live permission. Without a title it does
     * nothing.
     */
    fun refreshLiveButton() {
        if (!showTitle()) return

        if (space.canCurrentUserGoLive) {
            setTitleSecondaryRightIcon(
                R.drawable.go_live_24,
                MNDebouncer().debouncedAction {
                    LiveBroadcastActivity.startForCaster(space)
                }
            )
        } else {
            removeTitleSecondaryRightItem()
        }
    }

    override fun onResume() {
        super.onResume()
        // Only for the current network: tells the drawer the events feature resumed, stores the
        // network's event feature as JSON under the sticky navigation key, and sets up the
        // floating action button.
        if (space.isCurrentNetwork) {
            navigationDrawerViewModel?.onGlobalFeatureResumed("events")
            SharedPrefUtil.putString(
                SharedPrefsConfig.getStickyNavigationDestinationKey(),
                JsonConverter.serializeStickyNavigationDestination(
                    StickyNavigationDestination.createForGlobalFeature(Network.current().eventFeature)
                )
            )
            GlobalCreationManager.initializeFloatingActionButton(this, floatingActionButtonModel)
        }
    }

    override fun onSetupParent(onComplete: MNAction) {
        addTab("upcoming")
        // The flag is checked on the current network, not on the space passed in; the order of the
        // addTab calls is the tab order.
        if (Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION)) {
            addTab("nearby")
        }
        addTab("past")
        addTab("yours")
        MNCallback.safeInvoke(onComplete)
        // Switched once the pager has its adapter. If the stored tab was not registered, for
        // example "nearby" with the flag off, it is left to switchToChild to handle.
        switchToChild(getArgumentSafe("tab", "upcoming"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // only collect live events when the title is shown
        if (showTitle()) {
            collectOnLifecycle(getEventBus()
                .subscribe(), Lifecycle.State.CREATED) { event ->
                    when (event) {
                        is GlobalLiveSpacesEvent -> refreshLiveButton()
                    }
                }
        }
    }

    /**
     * True only when the space is a Network, which gates both the live button and the event bus
     * subscription.
     */
    override fun showTitle(): Boolean = space is Network

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(
            space: OwnableSpace = Network.current(),
            tab: String? = "upcoming"
        ): EventsFragment {
            val fragment = EventsFragment()
            val arguments = fragment.arguments ?: Bundle()
            arguments.putSerializable("space", space)
            // A null tab is stored as "upcoming", so the stored tab is never null.
            arguments.putSerializable("tab", tab ?: "upcoming")
            fragment.arguments = arguments
            return fragment
        }
    }
}
