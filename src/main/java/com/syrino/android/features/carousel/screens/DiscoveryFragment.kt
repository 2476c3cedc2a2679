/*
 * Shows a space's discovery groups (members, posts, events and flex spaces) in a pull-to-refresh
 * list, with a title bar only for network spaces. The space comes from the fragment arguments when
 * the lazy `space` is first read. `onSetupComponents` builds the title and creates
 * `discoveryAdapter`, and `loadDiscovery`, `onResume` and `onViewCreated` all use that adapter, so
 * it must run first. After setup, the view triggers the first fetch and listens for live-space
 * events to refresh the go-live icon, and each resume of the current network records it as the
 * sticky navigation destination.
 */
package com.syrino.android.features.carousel.screens

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.constants.SearchAndDiscoverySupportedTypes
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.DiscoveryGroupData
import com.syrino.android.extensions.getEventBus
import com.syrino.android.extensions.isCurrentNetwork
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.carousel.adapters.DiscoveryAdapter
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.features.globalcreation.GlobalCreationManager
import com.syrino.android.features.live.api.GlobalLiveSpacesEvent
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.decorations.SpaceDecoration
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

@ShowDrawerButton
@FeedNavigation
class DiscoveryFragment : FullComponentFragment() {
    /**
     * Passed to the recycler model as its empty-state component and given centred text that names
     * the space's discovery feature.
     */
    private val emptyStateText = TextComponent(TextModel())
    internal val recyclerComponent = RecyclerComponent(RecyclerModel())
    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    /**
     * Computed once, on first read, from `space`, so it stays fixed for the fragment's lifetime.
     */
    private val isNetworkLazy = lazy { space is Network }
    private val isNetworkSpace by isNetworkLazy
    /**
     * Assigned only in `onSetupComponents`; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var discoveryAdapter: DiscoveryAdapter
    /**
     * Last successfully fetched groups, which a failed fetch re-shows; before any success it is
     * empty, so a first failure loads an empty list.
     */
    internal var discoveryGroups: List<DiscoveryGroupData> = listOf()

    /**
     * Reads the `ARGUMENT_SPACE` argument written by `forSpace`, passing `Network.current()` as
     * the fallback.
     */
    private val spaceLazy = lazy { getArgumentSafe<OwnableSpace>(ARGUMENT_SPACE, Network.current()) }
    val space by spaceLazy

    override fun canBodyScroll() = false

    internal fun loadDiscovery() {
        // The loading state is set before the fetch; the fetched groups (or, on failure, the stored
        // ones) then go to the adapter.
        discoveryAdapter.setLoading(true)
        NetworkPresenter.fetchDiscoveryContents(
            this,
            space.id,
            10,
            buildList {
                // These four content types are the ones requested from the discovery endpoint.
                add(SearchAndDiscoverySupportedTypes.MEMBERS.value)
                add(SearchAndDiscoverySupportedTypes.POSTS.value)
                add(SearchAndDiscoverySupportedTypes.EVENTS.value)
                add(SearchAndDiscoverySupportedTypes.FLEX_SPACES.value)
            },
            { discoveryData ->
                discoveryGroups = discoveryData.items
                // The stored list is replaced before loading, so a later failure re-shows these
                // groups.
                discoveryAdapter.loadContent(discoveryGroups)
            },
            { discoveryAdapter.loadContent(discoveryGroups) }
        )
    }

    private fun refreshGoLiveButton() {
        // Non-network spaces have their title hidden, so there is no icon to update.
        if (!isNetworkSpace) return
        val titleModel = titleComponent.model
        // Re-evaluated on each call, so a change in go-live permission shows or removes the icon
        // on the next live-spaces event.
        if (space.canCurrentUserGoLive) {
            titleModel.setTertiaryRightIcon(
                R.drawable.go_live_24,
                MNDebouncer().debouncedConsumer { _: IconGutterModel ->
                    LiveBroadcastActivity.startForCaster(space)
                }
            )
        } else {
            titleModel.removeTertiaryRightItem()
        }
        // Marked dirty after either branch so the title picks up the added or removed icon.
        titleModel.markDirty()
    }

    override fun getPrimarySpaceContext(): OwnableSpace = space

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only network spaces show the title, so only they register feed-activity listeners.
        if (isNetworkSpace) {
            titleComponent.model.setupFeedActivityListeners(space.id, this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every item on each resume.
        discoveryAdapter.notifyDataSetChanged()
        // Only the current network's discovery is reported to the drawer, saved as the JSON sticky
        // destination and given the creation button.
        if (space.isCurrentNetwork()) {
            navigationDrawerViewModel?.onGlobalFeatureResumed("discovery")
            SharedPrefUtil.putString(
                SharedPrefsConfig.getStickyNavigationDestinationKey(),
                JsonConverter.serializeStickyNavigationDestination(
                    StickyNavigationDestination.createForGlobalFeature(
                        Network.current().discoveryFeature
                    )
                )
            )
            GlobalCreationManager.initializeFloatingActionButton(
                this,
                floatingActionButtonModel)
        }
    }

    override fun onSetupComponents() {
        withBodyCenterGravity()
        /* Title */
        if (!isNetworkSpace) {
            // Non-network spaces get no title bar, only the list.
            titleComponent.model.gone()
        } else {
            titleComponent.model.apply {
                setColorStyle(TitleColorStyle.DEFAULT_DARK)
                // `primarySpaceContext` returns `space`, so the settings icon appears only for its
                // hosts or moderators.
                if (primarySpaceContext.isHostOrModerator) setPrimaryRightIcon(
                    R.drawable.settings_24
                ) {
                    FragmentNavigator.showFragment(SettingsRootFragment())
                }

                // The invite icon is added only when `space` allows inviting.
                if (space.canInvite()) setSecondaryRightIcon(
                    R.drawable.add_user_24
                ) {
                    FragmentNavigator.showSpaceInvite(space.id)
                }

                refreshGoLiveButton()

                setTitle(
                    if (space is Network) space.discoveryFeature.name.get(this@DiscoveryFragment)
                    else resolveString(R.string.space_discovery_template, space.siloName)
                )
            }

            titleComponent.attachToFragment(this)
        }

        /* Content */
        discoveryAdapter = DiscoveryAdapter(this, space).apply {
            // Starts out not loading; `loadDiscovery` switches it to loading before each fetch.
            setLoading(false)
        }
        recyclerComponent.model.apply {
            layoutManager = LinearLayoutManager(context)
            itemDecorator = SpaceDecoration(R.dimen.pixel_2dp, false)
            adapter = discoveryAdapter
            enableNestedScrolling = true
            setMatchParentHeight()
            // Pull-to-refresh runs the same fetch, reusing the stored groups if it fails.
            setOnRefreshListener { loadDiscovery() }
            emptyStateComponent = this@DiscoveryFragment.emptyStateText
        }
        addBodyComponent(recyclerComponent)
        emptyStateText.apply {
            setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
            // The empty-state text is built from the discovery feature's name.
            model.text = MNString.fromStringRes(
                R.string.empty_discovery_text_flex_space_template,
                space.discoveryFeature.name
            )
            model.setStyle(TextStyle.TEXT_STYLE_3_WHITE_MEDIUM)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // First fetch; it depends on `discoveryAdapter` already being set by `onSetupComponents`.
        loadDiscovery()

        if (isNetworkSpace) {
            // Events are collected while the lifecycle is at least CREATED, and only
            // `GlobalLiveSpacesEvent` updates the go-live icon.
            collectOnLifecycle(getEventBus().subscribe(), Lifecycle.State.CREATED) {
                if (it is GlobalLiveSpacesEvent) {
                    refreshGoLiveButton()
                }
            }
        }
    }

    companion object {
        const val ARGUMENT_SPACE = "space"

        fun forSpace(space: OwnableSpace): DiscoveryFragment {
            val bundle = Bundle()
            // The cast throws ClassCastException for any `OwnableSpace` that is not also
            // Serializable.
            bundle.putSerializable(ARGUMENT_SPACE, space as Serializable)
            return DiscoveryFragment().apply { arguments = bundle }
        }
    }
}
