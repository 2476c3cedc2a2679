/*
 * Shows a bundle's products in a popup with a paged list and, if the current user has not acquired
 * the bundle yet, a buy button in the title. forBundle packs the bundle and the chosen plan into
 * the fragment arguments, which are read lazily. The infinite-loading overrides fetch pages
 * through NetworkPresenter and append the OwnableSpace results to the adapter. They also advance
 * currentPage and loadedResultCount, which hasMore compares against the bundle's total. onCreate
 * builds the adapter and onSetupContainer builds the layout manager and loading holder;
 * onSetupComponents wires these into the list, so both must run before it.
 */
package com.syrino.android.features.payments.screens

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import androidx.lifecycle.lifecycleScope
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.payments.adapters.ProductListItemAdapter
import com.syrino.android.ui.adapters.InfiniteLoadingProvider
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.LoadingViewHolder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

@SuppressLint("WrongConstant")
class ProductListPopup : FullComponentFragment(), InfiniteLoadingProvider<ListData<SearchResultData>>, DisableSpaceContext
{
    companion object
    {
        const val ITEMS_PER_PAGE = 20

        private const val EXTRA_BUNDLE = "bundle"
        private const val EXTRA_PLAN = "plan"

        fun forBundle(bundle: BundleData, selectedPlan: PlanData): ProductListPopup
        {
            val popup = ProductListPopup()
            // A freshly constructed fragment has no arguments yet, so a new Bundle is normally
            // created here.
            val arguments = popup.arguments ?: Bundle()
            // Each value is cast to Serializable before it is stored, so BundleData and PlanData
            // must implement it or the cast throws.
            mapOf(EXTRA_BUNDLE to bundle, EXTRA_PLAN to selectedPlan).forEach { (key, value) ->
                arguments.putSerializable(key, value as Serializable)
            }
            popup.arguments = arguments
            return popup
        }
    }

    // region Model
    // ----------------------------------------------------------------------------------------------------------

    private val bundleArg: BundleData by lazy { getArgumentSafe(EXTRA_BUNDLE, BundleData()) }
    // Resolved from the arguments on first access only, then cached for the life of this instance.
    internal val planArg: PlanData by lazy { getArgumentSafe(EXTRA_PLAN, PlanData()) }

    // Created once per fragment and reused by every onSetupComponents call, which is why that
    // method clears its children first.
    private val bodyContainer = ContainerComponent(ContainerModel())
    private val productList = RecyclerComponent(RecyclerModel())

    val bundle: BundleData get() = this.bundleArg
    // Assigned in onCreate; any earlier access, for example from onSetupComponents or
    // onLoadSuccess, throws UninitializedPropertyAccessException.
    private lateinit var productAdapter: ProductListItemAdapter

    // Page index sent by loadMore; it advances only on success, so a failed request asks for the
    // same page again.
    private var currentPage = 1

    // Number of results received from the server, including any that were not shown.
    private var loadedResultCount = 0

    // ----------------------------------------------------------------------------------------------------------
    // endregion


    // region Overrides
    // ----------------------------------------------------------------------------------------------------------

    override fun loadMore(onSuccess: MNConsumer<ListData<SearchResultData>>,
                          onFailure: MNConsumer<CommandError>)
    {
        // Requests page currentPage with ITEMS_PER_PAGE items for this bundle and passes the
        // result or error on to the supplied callbacks unchanged.
        NetworkPresenter.getBundleProducts(this, bundle.id, currentPage, ITEMS_PER_PAGE,
            { onSuccess.accept(it) }, { onFailure.accept(it) })
    }

    override fun canBodyScroll() = false
    override fun isPopupNavigation(): Boolean = true

    override fun hasMore(): Boolean
    {
        // Compares the results received so far, shown or not, against the bundle's reported total.
        return bundle.totalProductCount > this.loadedResultCount
    }

    override fun onLoadSuccess(result: ListData<SearchResultData>)
    {
        // The raw item count is added before filtering, so items that are not OwnableSpace still
        // count toward hasMore. For a total of 45: after pages of 20, 20 and 5 the count reaches
        // 45 and loading stops.
        this.currentPage += 1
        this.loadedResultCount += result.items.size

        // Results whose space is not an OwnableSpace are dropped from the list but stay in
        // loadedResultCount.
        result.items
            .map { it.toSpace() }
            .filterIsInstance<OwnableSpace>()
            .forEach { this.productAdapter.items.add(it) }

        // The whole list is rebound after each page, not just the appended range.
        this.productAdapter.notifyDataSetChanged()
    }

    override fun onLoadFailed(failure: CommandError)
    {
        // Nothing else changes on failure, so currentPage and loadedResultCount keep their values.
        DialogUtil.showError(failure)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Built here because onSetupComponents assigns it to the list model.
        this.productAdapter = ProductListItemAdapter(this.bundle, this)
    }

    override fun onSetupComponents()
    {
        val model = TitleModel.createFor(this).apply {
            cornerStyle = 1
            colorStyle = TitleColorStyle.THEME
            themeContext = Network.intermediate(true).theme

            // The avatar gutter gets the bundle's avatar URLs plus its total product count.
            addLeftItem(AvatarGutterModel()
                .setAvatarsWhiteBorders(bundle.avatarUrls)
                .setOriginalAvatarCount(bundle.totalProductCount))

            // Only offer the purchase when the current user does not own the bundle yet
            if (!User.current().hasAcquiredBundle(bundle.id))
            {
                // viewLifecycleOwner is only read when the button is clicked, so the payment flow
                // is scoped to the view that is currently showing; the completion callback is
                // empty.
                setPrimaryRightButton(PaymentUtils.getBuyButtonShort(bundle, planArg),
                    { PaymentController.beginPaymentFlow(this@ProductListPopup, viewLifecycleOwner.lifecycleScope, bundle, planArg, { }) })
            }
        }

        TitleComponent(model).attachToFragment(this)

        addHeaderComponent(DividerComponent.spaceDivider10dp())

        addHeaderComponent(
            TextComponent.create(R.string.what_you_will_get, TextStyle.TEXT_STYLE_2_GREY_1_BOLD)
            .withDefaultHorizontalMargins())

        bodyContainer.apply {
            // Clearing before re-adding keeps a repeated setup from stacking duplicate children
            // and body registrations.
            clearChildren()
            addBodyComponent(this)

            addChild(TextComponent.create(R.string.access_to, TextStyle.TEXT_STYLE_4_GREY_3_BOLD_CAPS))
        }

        productList.model.apply {
            setSwipeToRefreshEnabled(false)
            adapter = productAdapter
            // recyclerLayoutManager is lateinit and set in onSetupContainer, so that method must
            // already have run here.
            layoutManager = recyclerLayoutManager
        }

        productList.withTopPaddingRes(R.dimen.pixel_16dp)
        bodyContainer.addChild(productList)
    }

    override fun onSetupContainer()
    {
        super.onSetupContainer()

        setBackgroundColorRes(ifDarkLight(R.color.grey_8, R.color.semantic_placeholder))

        bodyContainer.apply {
            model.setWhiteColor(true)
            model.clipComponents = false
            setStyle(20)
            withPaddingRes(R.dimen.pixel_24dp)
            withMarginsRes(R.dimen.pixel_8dp)
        }

        loadingViewHolder = LoadingViewHolder(viewContext).setSpinnerColor(1).setSpinnerSize(24)
        // A new layout manager is made on each container setup, bound to the current viewContext.
        recyclerLayoutManager = LinearLayoutManager(viewContext)
    }

    // Both fields below are assigned in onSetupContainer; reading them before that throws.
    private lateinit var loadingViewHolder: LoadingViewHolder
    private lateinit var recyclerLayoutManager: LinearLayoutManager
    override fun getViewHolder(): LoadingViewHolder = loadingViewHolder

    override fun onRender()
    {}

    override fun canScrollDown(): Boolean
    {
        // Positive direction means downward: the inner list answers first, and the base class
        // decides only when the list is already at its bottom.
        return productList.recycler.canScrollVertically(1) || super.canScrollDown()
    }

    override fun canScrollUp(): Boolean
    {
        // Negative direction means upward, with the same fallback to the base class once the list
        // is at its top.
        return productList.recycler.canScrollVertically(-1) || super.canScrollUp()
    }

    // ----------------------------------------------------------------------------------------------------------
    // endregion
}
