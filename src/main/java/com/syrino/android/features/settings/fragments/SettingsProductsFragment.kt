/*
 * Lists a finance bundle's products as a paged list of spaces in a popup, where tapping one opens
 * it. The infinite-loading host calls loadMore, which requests page currentPage of ITEMS_PER_PAGE
 * items. onLoadSuccess then advances the page, decides whether more remain and appends the results
 * to the adapter. onResume must run onSetupContainer before onSetupComponents, because the latter
 * reads the layout manager and loading holder the former creates.
 */
package com.syrino.android.features.settings.fragments

import com.syrino.android.ui.screens.withArgument
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.features.settings.adapters.SettingsProductListItemAdapter
import com.syrino.android.ui.adapters.InfiniteLoadingProvider
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.LoadingViewHolder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogHelper

class SettingsProductsFragment : FullComponentFragment(),
                                 InfiniteLoadingProvider<ListData<SearchResultData>>,
                                 DisableSpaceContext
{
    // Read from the argument stored by forBundle under the same key; when it is absent, an empty
    // BundleThinData is used and loads go out with its default id.
    val bundle: BundleThinData by lazy { getArgumentSafe("bundle", BundleThinData()) }

    override fun hasMore() = hasMoreItems
    override fun isPopupNavigation() = true

    // Both callbacks are forwarded unchanged. The page number is read at call time and only
    // advances in onLoadSuccess, so a failed request retries the same page.
    override fun loadMore(onSuccess: MNConsumer<ListData<SearchResultData>>, onFailure: MNConsumer<CommandError>) {
        NetworkPresenter.getBundleProducts(
            this,
            bundle.id,
            currentPage,
            ITEMS_PER_PAGE,
            { onSuccess.accept(it) },
            { onFailure.accept(it) }
        )
    }

    private lateinit var productAdapter: SettingsProductListItemAdapter
    private lateinit var loadingViewHolder: LoadingViewHolder
    private lateinit var recyclerLayoutManager: LinearLayoutManager

    private val recyclerComponent = RecyclerComponent(RecyclerModel())

    private var hasMoreItems = true
    // Pages are counted from 1; this is the page the next loadMore requests.
    private var currentPage = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here rather than on resume, so items already loaded survive onResume rebuilding
        // the components.
        productAdapter = SettingsProductListItemAdapter(this)
    }

    override fun onLoadFailed(failure: CommandError) {
        DialogHelper.showErrorDialog(failure)
    }

    override fun onRender() { }

    override fun onResume() {
        super.onResume()
        // Must come first: onSetupComponents and getViewHolder use the lateinit layout manager and
        // loading holder set there, and would throw before it ran.
        onSetupContainer()
        onSetupComponents()
    }

    override fun onSetupComponents() {
        TitleComponent(TitleModel.createFor(this)).apply {
            model.apply {
                cornerStyle = 1
                colorStyle = TitleColorStyle.DEFAULT_LIGHT
                setTitle(R.string.access)
            }
        }.attachToFragment(this)

        recyclerComponent.model.apply {
            adapter = productAdapter
            layoutManager = recyclerLayoutManager
        }
        addBodyComponent(recyclerComponent)

        // Clicks on items that are not OwnableSpace do nothing.
        productAdapter.itemClickListener = MNConsumer { item -> if (item is OwnableSpace) onSpaceClicked(item.id) }
    }

    override fun onSetupContainer() {
        super.onSetupContainer()
        loadingViewHolder = LoadingViewHolder(viewContext)
            .setSpinnerColor(1)
            .setSpinnerSize(24)
        recyclerLayoutManager = LinearLayoutManager(viewContext)
        withBodyMarginsRes(null, null, null, R.dimen.pixel_20dp)
    }

    override fun getViewHolder() = loadingViewHolder

    /**
     * Opens the tapped space.
     */
    private fun onSpaceClicked(spaceId: Long) {
        MBApplication.navigationBus.send(NavigateToSpace(spaceId), MBApplication.scope)
    }

    override fun onLoadSuccess(result: ListData<SearchResultData>) {
        currentPage++
        hasMoreItems = !result.isEmpty() && result.items.size >= ITEMS_PER_PAGE
        result.items.forEach { item ->
            val space = item.toSpace()
            // Results whose toSpace is not an OwnableSpace are dropped, so the adapter may gain
            // fewer rows than the server returned.
            if (space is OwnableSpace) {
                productAdapter.items.add(space)
            }
        }
        productAdapter.notifyDataSetChanged()
    }

    companion object {
        const val ITEMS_PER_PAGE = 10

        fun forBundle(bundle: BundleThinData) = SettingsProductsFragment()
            .withArgument("bundle", bundle)

    }
}
