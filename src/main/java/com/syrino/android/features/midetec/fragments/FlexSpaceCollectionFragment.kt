/*
 * Shows the spaces and galleries of one flex-space collection in a paged list under a title
 * header, with the collection chosen by the collection_id argument. The inner model pages forward
 * through NetworkPresenter. It keeps only space and gallery results and moves a page counter on
 * after each page. Three component binders then turn each result into a carousel, a preview card
 * or a promo card. While the fragment is started, events from the event bus rename the title,
 * leave the screen when the collection is deleted, and replace or remove single rows in place.
 */
package com.syrino.android.features.midetec.fragments

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.NavigateToCollectionSettings
import com.syrino.android.app.callbacks.MNAction
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.generic.LegacyListIndexablePageableModel
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.extensions.eventBus
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.carousel.components.DiscoveryCardCarouselComposite
import com.syrino.android.features.carousel.components.DiscoveryCardCarouselModel
import com.syrino.android.features.chat.fragments.FileAttachmentConsumer
import com.syrino.android.features.chat.fragments.MultiTargetConsumer
import com.syrino.android.features.content.shared.ItemPreviewCardComponent
import com.syrino.android.features.content.shared.ItemPreviewCardModel
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.content.shared.PromoCardModel
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.features.midetec.api.FlexSpaceCollection
import com.syrino.android.features.midetec.api.FlexSpaceCollectionDeletedEvent
import com.syrino.android.features.midetec.api.FlexSpaceCollectionUpdatedEvent
import com.syrino.android.features.midetec.api.SpaceDeletedEvent
import com.syrino.android.features.midetec.api.SpaceUpdatedEvent
import com.syrino.android.features.midetec.api.UserJoinedSpaceEvent
import com.syrino.android.features.midetec.decorations.FlexSpaceCollectionDecoration
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import app.consumers2.MultiStepConsumer
import midetec.PromoCardSearchConsumer
import java.io.Serializable
import kotlinx.coroutines.launch
import app.dispatch.MultiStepConsumer as RefreshListener
import timber.log.Timber

@FeedNavigation
@ShowDrawerButton
class FlexSpaceCollectionFragment: FullComponentFragment(), CurrentNetworkContext
{
    // Looks the id up among the current network's collections. A missing argument gives -1L, and
    // that or a lookup with no match falls back to FlexSpaceCollection.EMPTY. Being lazy, the
    // result is taken on first use and kept for the fragment's life.
    private val collection: FlexSpaceCollection by lazy {
        Network.current().flexSpaceCollections.firstOrNull { it.id == getArgumentSafe("collection_id", -1L) } ?: FlexSpaceCollection.EMPTY
    }
    // Shared by the adapter, the item decoration and the event handlers below, so a row edit made
    // on its items must always be followed by an adapter notification.
    private val spacesModel = CollectionSpacesModel()
    // Lazy because requireContext throws while the fragment is not attached, so the adapter can
    // only be built once setup runs.
    internal val adapter: LegacyComponentAdapter<SearchResultData> by lazy {
        LegacyComponentAdapter.create(this, spacesModel, requireContext())
    }
    private val titleComponent = TitleComponent(TitleModel())
    internal val recyclerComponent = RecyclerComponent(RecyclerModel())
    override fun canBodyScroll() = false

    companion object {
        /**
         * Number of results asked for in each page request.
         */
        private const val pageSize = 10

        /**
         * Hosts and moderators get the get_started prompt and everyone else gets no_spaces_here.
         * It is evaluated again on each collection update event.
         */
        private fun emptyStateText() = when (User.current().isHostOrModerator) {
            true -> MNString.fromStringRes(R.string.get_started)
            false -> MNString.fromStringRes(R.string.no_spaces_here)
        }

        /**
         * Stores the id under the same collection_id key that the lazy collection reads back. A
         * Long is Serializable, so the cast in the loop holds for this map.
         */
        fun createForCollection(flexSpaceCollectionId: Long): FlexSpaceCollectionFragment {
            val fragment = FlexSpaceCollectionFragment()
            val arguments = fragment.arguments ?: Bundle()
            val extras = mutableMapOf<String, Any>("collection_id" to flexSpaceCollectionId)
            for ((key, value) in extras) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    // Inner so that fetchNext can reach the fragment's collection and updateSpace can reach its
    // adapter.
    inner class CollectionSpacesModel : LegacyListIndexablePageableModel<SearchResultData>() {
        /**
         * hasNext starts true so the first page is requested. hasPrevious stays false and the
         * FORWARD strategy keeps paging one-directional.
         */
        override var hasNext: Boolean = true
        override var hasPrevious: Boolean = false
        override val loadStrategy: InfiniteLoadStrategy = InfiniteLoadStrategy.FORWARD
        /**
         * One-based page number sent with the next request. onPageLoaded raises it, and clear sets
         * it back to 1.
         */
        private var page = 1

        /**
         * Resets paging as well as the items, so a reload starts again from page 1 with more pages
         * allowed.
         */
        override fun clear() {
            super.clear()
            hasNext = true
            page = 1
        }


        /**
         * Requests page `page` of pageSize results for this collection's id. The gate-type array
         * is filled only when the INTERNAL_PAID_PLAN_GATES flag is on for the current network, and
         * is sent empty otherwise.
         */
        override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
            NetworkPresenter.getFlexSpaceCollectionSpaces(
                this@FlexSpaceCollectionFragment,
                collection.id,
                page,
                pageSize,
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.INTERNAL_PAID_PLAN_GATES)) {
                    arrayOf(
                        BundleQueryOptions.InternalBundleGateType.APPROVAL.gateType,
                        BundleQueryOptions.InternalBundleGateType.PROFILE_QUESTIONS.gateType,
                    )
                } else {
                    arrayOf()
                },
                MultiStepConsumer(2, this, onSuccess),
                MultiTargetConsumer(this, onError, 1, this@FlexSpaceCollectionFragment)
            )
        }

        /**
         * Backward paging is not done; it logs an error and reports zero loaded items, which
         * matches hasPrevious being false.
         */
        override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
            Timber.e("Not Supported: Fetch Previous Invoked")
            onSuccess.accept(0)
        }

        /**
         * Keeps only space and gallery results and appends them to items. For example, a page of
         * 10 with 7 spaces, 2 galleries and 1 other result appends 9, passes 9 on and moves page
         * from 1 to 2. hasNext stays true only while a page keeps at least one item, so a page
         * whose results are all filtered out ends paging too.
         */
        fun onPageLoaded(onSuccess: MNConsumer<Int>, flexSpaceList: ListData<*>) {
            val filteredItems = (flexSpaceList.items as List<SearchResultData>).filter {
                if (it.isFlexSpace) {
                    // The conversion result is discarded; every space item is kept
                    it.toFlexSpace()
                    true
                } else {
                    it.isGallery
                }
            }
            items.addAll(filteredItems)
            hasNext = filteredItems.isNotEmpty()
            page++
            onSuccess.accept(filteredItems.size)
        }

        /**
         * Marks the list as having no more pages before showing the error dialog and passing the
         * error on. It then redraws the whole list.
         */
        fun onPageError(onError: MNConsumer<CommandError>, fragment: FlexSpaceCollectionFragment, error: CommandError) {
            hasNext = false
            DialogUtil.showError(error)
            onError.accept(error)
            fragment.adapter.notifyDataSetChanged()
        }

        /**
         * Swaps the first row holding a space with the same id for a fresh SearchResultData at the
         * same index, so the row keeps its place; with no match nothing changes. The model index
         * is turned into an adapter position before notifying.
         */
        fun updateSpace(space: FlexSpace) {
            val index = items.indexOfFirst { it.isFlexSpace && it.flexSpace.id == space.id }
            if (index >= 0) {
                items.removeAt(index)
                items.add(index, space.toSearchResultData())
                adapter.notifyItemChanged(adapter.getAdapterIndex(index))
            }
        }
    }

    /**
     * Opens the collection's settings; the unlocker runs once the navigation has finished, whether
     * it succeeded or not.
     */
    suspend fun runSettingsAction(unlocker: MNAction) {
        navigationBus.send(NavigateToCollectionSettings(collection, unlocker, MNConsumer { unlocker.run() }))
    }

    /** End of a pull-to-refresh that reloaded the collection's spaces. */
    fun onCollectionsReceived() {
        recyclerComponent.toggleRecyclerRefreshing(false)
    }

    /** End of a pull-to-refresh whose reload failed; the spaces already shown stay. */
    fun onFetchFailure() {
        recyclerComponent.toggleRecyclerRefreshing(false)
    }

    /**
     * Opens the space of a tapped search result.
     */
    object SpaceNavigationJob {
        suspend operator fun invoke(fragment: FlexSpaceCollectionFragment, data: SearchResultData) {
            fragment.navigationBus.send(NavigateToSpace(data.flexSpace.id))
        }
    }

    // Tells the drawer view model, if one is present, which collection is showing. It then saves
    // this collection as JSON under the sticky navigation key, overwriting any earlier destination
    // on each resume.
    override fun onResume() {
        super.onResume()
        navigationDrawerViewModel?.onCollectionResumed(collection.id)
        SharedPrefUtil.putString(
            SharedPrefsConfig.getStickyNavigationDestinationKey(),
            JsonConverter.serializeStickyNavigationDestination(
                StickyNavigationDestination.createForCollection(collection)
            )
        )
    }

    // Builds the title header first and registers the binders. Only then does it hand the adapter
    // to the recycler body and start listening to events.
    override fun onSetupComponents() {
        titleComponent.apply {
            model.setTitle(collection.name)
            model.setPrimaryLeftDefault(this@FlexSpaceCollectionFragment)
            // The settings icon is only added for hosts and moderators. The tap launches on
            // lifecycleScope because runSettingsAction suspends while sending on the navigation
            // bus.
            if (User.current().isHostOrModerator) {
                model.setPrimaryRightIcon(
                    R.drawable.settings_24,
                    MNDebouncer().lockableConsumer { _, unlocker ->
                        lifecycleScope.launch {
                            this@FlexSpaceCollectionFragment.runSettingsAction(unlocker)
                        }
                    }
                )
            }
            attachToFragment(this@FlexSpaceCollectionFragment)
            addHeaderComponent(this)
        }

        // Gallery results are bound to a discovery-card carousel fed with the result's gallery
        // data.
        adapter.registerComponentBinder(object : ComponentBinder<SearchResultData> {
            override fun createComponent(): BaseComponent<*, *> {
                return DiscoveryCardCarouselComposite(DiscoveryCardCarouselModel())
            }

            override fun canBind(data: SearchResultData): Boolean {
                return data.isGallery
            }

            override fun populateComponent(
                component: BaseComponent<*, *>,
                data: SearchResultData
            ) {
                val model = component.model as DiscoveryCardCarouselModel
                model.setOnInterceptTouchHandler(FileAttachmentConsumer(this@FlexSpaceCollectionFragment, 1))
                model.searchResultData = data.gallery
                model.markDirty()
            }
        })

        // Spaces the current user is a member of get a preview card. Membership is checked when a
        // row is bound, so a row notified after a join is checked again.
        adapter.registerComponentBinder(object : ComponentBinder<SearchResultData> {
            override fun createComponent(): BaseComponent<*, *> {
                return ItemPreviewCardComponent(ItemPreviewCardModel())
                    .withBottomMarginRes(R.dimen.pixel_2dp)
            }

            override fun canBind(data: SearchResultData): Boolean {
                return data.isFlexSpace && User.current().isFlexSpaceMember(data.flexSpace.id)
            }

            override fun populateComponent(component: BaseComponent<*, *>, data: SearchResultData) {
                (component as ItemPreviewCardComponent).populateFromSpace(data.toFlexSpace(false))
            }
        })

        // Spaces the user is not a member of get a promo card in COLOR_SPACE style with no top
        // margin. Together with the previous binder, each space row matches exactly one of the
        // two.
        adapter.registerComponentBinder(object : ComponentBinder<SearchResultData> {
            override fun createComponent(): BaseComponent<*, *> {
                return PromoCardComponent(PromoCardModel().apply {
                    style = PromoCardModel.Style.COLOR_SPACE
                })
                    .withBottomMarginRes(R.dimen.pixel_2dp)
                    .withTopMargin(0)
            }

            override fun canBind(data: SearchResultData): Boolean {
                return data.isFlexSpace && !User.current().isFlexSpaceMember(data.flexSpace.id)
            }

            override fun populateComponent(
                component: BaseComponent<*, *>,
                data: SearchResultData
            ) {
                (component as PromoCardComponent).apply {
                    model.flexSpace = data.toFlexSpace(false)
                    model.setOnClickHandler(PromoCardSearchConsumer(this, this@FlexSpaceCollectionFragment, data))
                    model.markDirty()
                }
            }
        })

        // The recycler body shows the role-based empty text, lays out rows vertically and draws
        // the collection decoration from the same adapter and model.
        recyclerComponent.apply {
            model.emptyStateText = emptyStateText()
            model.layoutManager = LinearLayoutManager(requireContext())
            model.adapter = adapter
            model.itemDecorator = FlexSpaceCollectionDecoration(adapter, spacesModel)
            model.enableNestedScrolling = true
            model.onRefreshListener = RefreshListener(6, this, this@FlexSpaceCollectionFragment)
            addBodyComponent(this)
        }

        // The collect runs only while the fragment is at least STARTED. It is cancelled on stop
        // and started again with a new subscription on the next start.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                eventBus.subscribe().collect {
                    when (it) {
                        is FlexSpaceCollectionDeletedEvent -> {
                            // Only the deletion of the collection on screen counts: it shows a
                            // toast and pops back to the network root.
                            if (it.collection.id == collection.id) {
                                ToastUtil.showNeutral(R.string.collection_has_been_deleted)
                                navigationBus.send(PopToNetworkRoot())
                            }
                        }
                        is FlexSpaceCollectionUpdatedEvent -> {
                            if (it.collection.id == collection.id) {
                                titleComponent.apply {
                                    // The title is read from the event's updated collection, so
                                    // a rename shows even when the cached collection is stale.
                                    model.setTitle(it.collection.name)
                                    model.markDirty()
                                }
                                recyclerComponent.apply {
                                    model.emptyStateText = emptyStateText()
                                    model.markDirty()
                                }
                            }
                        }
                        is SpaceUpdatedEvent -> {
                            (it.space as? FlexSpace)?.let { space -> spacesModel.updateSpace(space) }
                        }
                        is SpaceDeletedEvent -> {
                            // Removes the first space row whose id matches the deleted space and
                            // notifies that one removal at its adapter position; with no match
                            // nothing happens.
                            val index = spacesModel.items.indexOfFirst { space -> space.isFlexSpace && space.flexSpace.id == it.spaceId }
                            if (index >= 0) {
                                spacesModel.items.removeAt(index)
                                adapter.notifyItemRemoved(adapter.getAdapterIndex(index))
                            }
                        }
                        is UserJoinedSpaceEvent -> {
                            // Reloads the joined space by id and swaps it into its row, so the
                            // membership check in the binders runs again.
                            spacesModel.updateSpace(FlexSpace.get(it.spaceId))
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
