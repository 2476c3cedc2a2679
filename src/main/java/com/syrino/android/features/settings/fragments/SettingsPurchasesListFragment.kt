/*
 * Shows one kind of purchase list in settings, chosen by an Int "type" argument that the companion
 * factories attach and that `target` reads lazily. onCreate builds the adapter, onSetupContainer
 * builds the loading holder and layout manager, and onSetupComponents puts them into the recycler
 * component and sets the title from target. As the InfiniteLoadingProvider, loadMore picks one of
 * seven sources by target, converts each returned item to SettingsPurchase and records whether
 * more pages remain. onLoadSuccess appends results to the adapter, and load failures go to an
 * error dialog.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.adapters.SettingsPurchaseListItemAdapter
import com.syrino.android.features.settings.services.PlansPurchasesServiceImpl
import com.syrino.android.features.settings.usecases.GetPastSubscriptionsUseCaseImpl
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.adapters.InfiniteLoadingProvider
import com.syrino.android.ui.components.recycler.LoadingViewHolder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.launch
import java.io.Serializable

class SettingsPurchasesListFragment :
    BaseSettingsFragment<SettingsPurchasesListFragment>(),
    InfiniteLoadingProvider<ArrayList<SettingsPurchase>> {

    /**
     * Plain Int codes for the list kinds; they are stored in the fragment arguments under "type"
     * and compared in loadMore and getTitleId.
     */
    annotation class Target {
        companion object {
            const val UPCOMING_CHARGES = 0
            const val ACTIVE_SUBSCRIPTIONS = 1
            const val ONE_TIME_PURCHASES = 2
            const val FREE_PURCHASES = 3
            const val TOKEN_GATED_PURCHASES = 4
            const val PENDING_BUNDLE_PURCHASES = 5
            const val PAST_SUBSCRIPTIONS = 6
        }
    }

    /**
     * Body component that hosts the list; its model receives the adapter and layout manager in
     * onSetupComponents, and the two scroll checks query its recycler.
     */
    val recyclerComponent = RecyclerComponent(RecyclerModel())

    /**
     * Resolved on first access and fixed afterwards, so the "type" argument must be attached
     * before anything reads it; UPCOMING_CHARGES is passed as the fallback value.
     */
    val target by lazy { getArgumentSafe("type", Target.UPCOMING_CHARGES) }
    /**
     * The three lateinit fields are assigned in onCreate and onSetupContainer; reading any of them
     * before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var purchaseListAdapter: SettingsPurchaseListItemAdapter
    private lateinit var loadingViewHolder: LoadingViewHolder
    private lateinit var recyclerLayoutManager: LinearLayoutManager
    /**
     * Starts true so a first page is requested; each successful response replaces it with
     * totalCountAfter > 0, e.g. a response with totalCountAfter 0 sets it false and hasMore then
     * reports no further pages.
     */
    internal var hasMoreItems: Boolean = true

    override fun canBodyScroll(): Boolean = true

    // region RecyclerView & Adapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created here because onSetupComponents hands this adapter to the recycler model; the
        // adapter is given the fragment itself.
        purchaseListAdapter = SettingsPurchaseListItemAdapter(this)
    }

    override fun onLoadFailed(failure: CommandError) {
        // Any load error is shown as a dialog; items already in the adapter are left in place.
        DialogUtil.showError(failure)
    }

    override fun onRender() {
        // no-op
    }

    override fun onSetupContainer() {
        super.onSetupContainer()

        // Spinner colour and size are fixed here, and getViewHolder returns this same instance on
        // every call.
        loadingViewHolder = LoadingViewHolder(viewContext)
            .setSpinnerColor(1)
            .setSpinnerSize(24)

        recyclerLayoutManager = LinearLayoutManager(viewContext)

        // Only the last of the four margin arguments is given, as the 20dp dimension; the other
        // three are passed null.
        withBodyMarginsRes(null, null, null, R.dimen.pixel_20dp)
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        // The title follows target through getTitleId, so target is resolved at this point.
        setTitle(resolveString(getTitleId(target)))

        recyclerComponent.model.adapter = purchaseListAdapter
        recyclerComponent.model.layoutManager = recyclerLayoutManager
        addBodyComponent(recyclerComponent)
    }

    /**
     * A negative direction asks whether the list can still scroll toward its start, a positive one
     * toward its end.
     */
    override fun canScrollUp(): Boolean = recyclerComponent.recycler.canScrollVertically(-1)

    override fun canScrollDown(): Boolean = recyclerComponent.recycler.canScrollVertically(1)

    override fun getViewHolder(): LoadingViewHolder {
        return loadingViewHolder
    }

    // region InfiniteLoadingProvider<ArrayList<SettingsPurchase>>

    override fun hasMore() = hasMoreItems

    /**
     * In every branch a success sets hasMoreItems and passes the page to onSuccess as a new
     * ArrayList pre-sized to the item count, while a failure goes straight to onFailure and leaves
     * hasMoreItems unchanged.
     */
    override fun loadMore(
        onSuccess: MNConsumer<ArrayList<SettingsPurchase>>,
        onFailure: MNConsumer<CommandError>,
    ) {
        when (target) {
            Target.ACTIVE_SUBSCRIPTIONS -> {
                // The five NetworkPresenter branches and the default one share this shape: the
                // fragment as first argument, then a success lambda and a failure lambda.
                NetworkPresenter.getSubscriptions(
                    this,
                    { data ->
                        hasMoreItems = data.totalCountAfter > 0
                        onSuccess.accept(data.items.mapTo(ArrayList(data.items.size)) { SettingsPurchase(it) })
                    },
                    { onFailure.accept(it) },
                )
            }
            Target.ONE_TIME_PURCHASES -> {
                NetworkPresenter.getPurchases(
                    this,
                    { data ->
                        hasMoreItems = data.totalCountAfter > 0
                        onSuccess.accept(data.items.mapTo(ArrayList(data.items.size)) { SettingsPurchase(it) })
                    },
                    { onFailure.accept(it) },
                )
            }
            Target.FREE_PURCHASES -> {
                NetworkPresenter.getFree(
                    this,
                    { data ->
                        hasMoreItems = data.totalCountAfter > 0
                        onSuccess.accept(data.items.mapTo(ArrayList(data.items.size)) { SettingsPurchase(it) })
                    },
                    { onFailure.accept(it) },
                )
            }
            Target.TOKEN_GATED_PURCHASES -> {
                NetworkPresenter.getTokenGated(
                    this,
                    { data ->
                        hasMoreItems = data.totalCountAfter > 0
                        onSuccess.accept(data.items.mapTo(ArrayList(data.items.size)) { SettingsPurchase(it) })
                    },
                    { onFailure.accept(it) },
                )
            }
            Target.PENDING_BUNDLE_PURCHASES -> {
                NetworkPresenter.getPendingBundles(
                    this,
                    { data ->
                        hasMoreItems = data.totalCountAfter > 0
                        onSuccess.accept(data.items.mapTo(ArrayList(data.items.size)) { SettingsPurchase(it) })
                    },
                    { onFailure.accept(it) },
                )
            }
            Target.PAST_SUBSCRIPTIONS -> {
                // Past subscriptions use a suspend use case instead of NetworkPresenter; launching
                // in lifecycleScope ties the call to the fragment lifecycle, so if the fragment is
                // destroyed first the coroutine is cancelled and neither callback may run.
                lifecycleScope.launch {
                    // A new use case and service are built on each call.
                    val useCase = GetPastSubscriptionsUseCaseImpl(
                        PlansPurchasesServiceImpl(),
                    )
                    // Both SimpleResult cases are handled: Failure forwards its error, Success
                    // maps the page the same way as the other branches.
                    when (val result = useCase()) {
                        is SimpleResult.Failure -> onFailure.accept(result.error)
                        is SimpleResult.Success -> {
                            hasMoreItems = result.data.totalCountAfter > 0
                            val items = result.data.items
                            onSuccess.accept(items.mapTo(ArrayList(items.size)) { SettingsPurchase(it) })
                        }
                    }
                }
            }
            else -> {
                // UPCOMING_CHARGES and every value not matched above load upcoming charges.
                NetworkPresenter.getUpcomingCharges(
                    this,
                    { data ->
                        hasMoreItems = data.totalCountAfter > 0
                        onSuccess.accept(data.items.mapTo(ArrayList(data.items.size)) { SettingsPurchase(it) })
                    },
                    { onFailure.accept(it) },
                )
            }
        }
    }

    /**
     * Appends rather than replaces, so successive pages accumulate; notifyDataSetChanged redraws
     * the whole list each time.
     */
    override fun onLoadSuccess(result: ArrayList<SettingsPurchase>) {
        purchaseListAdapter.items.addAll(result)
        purchaseListAdapter.notifyDataSetChanged()
    }

    // endregion // InfiniteLoadingProvider

    // region Titles
    private fun getTitleId(target: Int): Int {
        // UPCOMING_CHARGES and all values without their own branch here map to the upcoming
        // charges title.
        return when (target) {
            Target.ONE_TIME_PURCHASES -> R.string.one_time_purchases
            Target.ACTIVE_SUBSCRIPTIONS -> R.string.active_subscriptions
            Target.PAST_SUBSCRIPTIONS -> R.string.past_subscription
            Target.FREE_PURCHASES -> R.string.free
            Target.PENDING_BUNDLE_PURCHASES -> R.string.pending_purchases
            else -> R.string.upcoming_charges
        }
    }

    // endregion // Titles

    companion object {

        /**
         * Each of these factories creates a fragment and attaches its target code under "type"
         * through HackUtil.attachFragmentArg.
         */
        fun forOneTimePurchases(): SettingsPurchasesListFragment {
            val fragment = SettingsPurchasesListFragment()
            HackUtil.attachFragmentArg(fragment, "type", Target.ONE_TIME_PURCHASES)
            return fragment
        }

        fun forActiveSubscriptions(): SettingsPurchasesListFragment {
            val fragment = SettingsPurchasesListFragment()
            HackUtil.attachFragmentArg(fragment, "type", Target.ACTIVE_SUBSCRIPTIONS)
            return fragment
        }

        fun forFreePurchases(): SettingsPurchasesListFragment {
            val fragment = SettingsPurchasesListFragment()
            HackUtil.attachFragmentArg(fragment, "type", Target.FREE_PURCHASES)
            return fragment
        }

        fun forTokenGatedPurchases(): SettingsPurchasesListFragment {
            val fragment = SettingsPurchasesListFragment()
            HackUtil.attachFragmentArg(fragment, "type", Target.TOKEN_GATED_PURCHASES)
            return fragment
        }

        fun forPendingBundles(): SettingsPurchasesListFragment {
            val fragment = SettingsPurchasesListFragment()
            HackUtil.attachFragmentArg(fragment, "type", Target.PENDING_BUNDLE_PURCHASES)
            return fragment
        }

        fun forUpcomingCharges(): SettingsPurchasesListFragment {
            val fragment = SettingsPurchasesListFragment()
            HackUtil.attachFragmentArg(fragment, "type", Target.UPCOMING_CHARGES)
            return fragment
        }

        fun forPastSubscriptions(): SettingsPurchasesListFragment {
            return SettingsPurchasesListFragment().apply {
                // Writes the argument directly instead: a new fragment has no arguments, so a
                // fresh Bundle is created, and the Int boxes to java.lang.Integer, which is
                // Serializable, so the cast succeeds.
                arguments = (arguments ?: Bundle()).apply {
                    val extras = mutableMapOf<String, Any>("type" to Target.PAST_SUBSCRIPTIONS)
                    for ((key, value) in extras) {
                        putSerializable(key, value as Serializable)
                    }
                }
            }
        }
    }
}
