/*
 * Shows a popup fragment where the user searches for a gif and picks one, with results from the
 * shared Gifs list laid out in a two-column staggered grid. onSetupComponents resets Gifs to an
 * empty term, builds the title and search bar headers, and wires a LegacyComponentAdapter over
 * Gifs whose binder turns each Gif into a GifPickerItemComponent with a click handler. The search
 * bar pushes each new term into Gifs.setSearchTerm, which clears the list and calls notifyChange
 * on Gifs, the observable passed to addObservable with the adapter. The draft key and analytics
 * context arrive as serialized fragment arguments set by create.
 */
package com.syrino.android.features.content.gifs.screens

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.syrino.android.R
import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.gifs.data.Gif
import com.syrino.android.features.content.gifs.data.Gifs
import com.syrino.android.features.content.gifs.decorations.GifPickerDecoration
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.GifPickerItemModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import callbacks.CallbackDispatcher
import java.io.Serializable
import com.syrino.android.app.callbacks.MNConsumer

class GifPickerPopup : FullComponentFragment(), OnFragmentBackListener, DisableSpaceContext {

    val titleComponent = TitleComponent(TitleModel.createFor(this))
    val searchBarComponent = SearchBarComponent(SearchBarModel())
    val recyclerComponent = RecyclerComponent(RecyclerModel())
    /**
     * isFullSpan makes a view take every column of the grid; the adapter gets these params for the
     * views it injects.
     */
    val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    val fullSpanParams = (layoutManager.generateDefaultLayoutParams() as StaggeredGridLayoutManager.LayoutParams).apply {
        isFullSpan = true
    }
    /**
     * Lazy, so the argument is read on first use after create has stored it; getArgumentSafe is
     * given a new AnalyticsContext as the fallback.
     */
    private val analyticsContext: AnalyticsContext by lazy {
        getArgumentSafe("analytics_context", AnalyticsContext())
    }
    /**
     * Assigned in onSetupComponents; the post-fetch handlers and the recycler model read it, so
     * nothing may touch it before setup runs.
     */
    internal lateinit var adapter: LegacyComponentAdapter<Gif>
    internal var initialized = false

    companion object {
        @JvmStatic
        fun create(draftRepositoryKey: String, analyticsContext: AnalyticsContext): GifPickerPopup {
            return GifPickerPopup().apply {
                // Existing arguments are kept and extended rather than replaced. Both values go in
                // as Serializable, so AnalyticsContext has to implement it for this map to
                // compile.
                val args = arguments ?: Bundle()
                mapOf<String, Serializable>(
                    "draft_repo_key" to draftRepositoryKey,
                    "analytics_context" to analyticsContext
                ).forEach { (key, value) -> args.putSerializable(key, value) }
                arguments = args
            }
        }
    }

    override fun canBodyScroll(): Boolean = false
    /**
     * Scrolling is delegated to the grid: the popup reports it can scroll down while the recycler
     * can (direction 1 is down, -1 up), or when the base fragment says so.
     */
    override fun canScrollDown(): Boolean =
        recyclerComponent.recycler.canScrollVertically(1) || super.canScrollDown()
    override fun canScrollUp(): Boolean =
        recyclerComponent.recycler.canScrollVertically(-1) || super.canScrollUp()

    override fun isPopupNavigation(): Boolean = true
    override fun onBack(onContinueBack: MNAction?) {
        // The abandon event is sent only when a draft is found under this key and it has not
        // uploaded an asset yet.
        val draftRepoKey = getArgumentSafe("draft_repo_key", "")
        val draft: BaseDraft? = DraftRepository.get(draftRepoKey)
        if (draft != null && !draft.hasUploadedAsset) {
            LegacyAnalytics.sendEvent("abandon gif_picker", "close", "gif_picker",
                analyticsContext.screenName)
        }
        // Back navigation continues in every case, whether or not the event was sent.
        MNCallback.safeInvoke(onContinueBack)
    }

    override fun onSetupComponents() {
        // Gifs is a single shared object that outlives this fragment, so results and the term from
        // an earlier opening are cleared here.
        Gifs.setSearchTerm("")
        setBackgroundColor(resolveColor(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder)))
        titleComponent.apply {
            model.apply {
                setTitle(R.string.gif_picker_title)
                colorStyle = TitleColorStyle.DEFAULT_DARK
                cornerStyle = 0
                toggleBottomDivider(false)
                markDirty()
            }
        }.attachToFragment(this)
        searchBarComponent.apply {
            model.apply {
                showBackArrow = false
                showWithFocus = true
                // Each new term replaces the list, because setSearchTerm clears the cursor and
                // items before storing it.
                onNewSearchTermListener = MNAction { Gifs.setSearchTerm(searchTerm) }
                searchHint = MNString.fromStringRes(R.string.search_gif_provider, AppConfig.getGifProviderName())
            }
        }.also { addHeaderComponent(it) }
        addHeaderComponent(DividerComponent.separator(ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder), true))
        adapter = LegacyComponentAdapter.create(this, Gifs,
            requireContext(), fullSpanParams
        ).also { gifList ->
            addObservable(Gifs, gifList)
            gifList.setInjectedLayoutParams(fullSpanParams)
            // The footer text is centred with 48dp margins. onLoadError adds a child to this same
            // container for each failed load, so error lines accumulate under the grid.
            gifList.footer = ContainerComponent.create().apply {
                addChild(TextComponent.create(
                    resolveString(R.string.gif_picker_adapter_footer),
                    TextStyle.TEXT_STYLE_3_WHITE_REGULAR
                ).apply {
                    withMarginsRes(null, null, R.dimen.pixel_48dp, R.dimen.pixel_48dp)
                    setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
                })
            }
            gifList.registerComponentBinder(object: ComponentBinder<Gif> {
                override fun canBind(data: Gif): Boolean = true
                override fun createComponent(): BaseComponent<*, *> = GifPickerItemComponent(GifPickerItemModel())
                override fun toString(): String = "Gif Picker Item"
                override fun populateComponent(component: BaseComponent<*, *>, data: Gif) {
                    // The cast holds because createComponent above is the only place this binder
                    // builds components.
                    val itemComponent = component as GifPickerItemComponent
                    itemComponent.model.apply {
                        // The item gets a new Gif wrapping the same GifData rather than the list
                        // entry itself.
                        gif = Gif.create(data.gifData)
                        // The item's analytics context takes this popup's screen name, so events
                        // from an item carry this screen.
                        analyticsContext.screenName = this@GifPickerPopup.analyticsContext.screenName
                        setOnClickHandler {
                            this@GifPickerPopup.onGifClick(itemComponent, itemComponent.rootView)
                        }
                        markDirty()
                    }
                }
            })
            gifList.setPostFetchEventHandlers(
                { count -> onLoadComplete(adapter, count.itemCount) },
                { error -> onLoadError(adapter, error) }
            )
        }
        recyclerComponent.apply {
            model.apply {
                // Hides the keyboard as soon as the user starts scrolling the results.
                onStartScroll = MNConsumer { AppUtil.hideKeyboard(recyclerComponent.recycler) }
                adapter = this@GifPickerPopup.adapter
                alignEmptyStateComponentToParentTop()
                emptyStateComponent = TextComponent.create(
                    R.string.no_results,
                    TextStyle.TEXT_STYLE_3_WHITE_REGULAR
                ).apply {
                    withTopMarginRes(R.dimen.pixel_16dp)
                    setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
                }
                alignEmptyStateComponentToParentTop()
                setMatchParentHeight()
                // Pull-to-refresh is off; the list is reset through setSearchTerm instead.
                isSwipeToRefreshEnabled = false
                this.layoutManager = this@GifPickerPopup.layoutManager
            }
            withHorizontalMarginsRes(R.dimen.pixel_14dp)
            model.itemDecorator = GifPickerDecoration()
        }
        addBodyComponent(recyclerComponent)
    }

    private fun onGifClick(component: GifPickerItemComponent, view: View) {
        // The selected gif is attached to the draft found under draft_repo_key and uploaded;
        // the picker closes once the upload is done.
        CallbackDispatcher(this, component.model, 0, component).accept(component.model)
    }

    private fun onLoadError(adapter: LegacyComponentAdapter<Gif>, error: CommandError) {
        // The error message follows the localized prefix, separated by a single space.
        adapter.footer.addChild(TextComponent.create("${resolveString(R.string.gif_picker_load_error)} ${error.message}", TextStyle.TEXT_STYLE_3_WHITE_REGULAR))
    }

    private fun onLoadComplete(adapter: LegacyComponentAdapter<Gif>, count: Int) {
        // The adapter stops paging by itself once Gifs has no next page; the grid is redrawn.
        adapter.notifyDataSetChanged()
    }
}
