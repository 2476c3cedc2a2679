/*
 * Backs the onboarding screen where a visitor searches for networks by name. Each new search term
 * is stored on the ExternalNetworksLoader, which is then cleared and the results adapter is forced
 * to refresh. The screen shows no header and has no contextual network. Its footer is built once,
 * with both buttons enabled and the next button calling goForward, and it reports a view event
 * that needs no user session.
 */
package com.syrino.android.features.onboarding.external.screens.searchnetwork

import com.syrino.android.R
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.component.searchbar.style.DarkOnboardingSearchBarStyle
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerModel
import timber.log.Timber

class ExternalNetworkSearchFragmentModel(
    handler: SubscriptionHandler
) : BaseExternalOnboardingFragmentModel(handler)
{
    //region Data
    val searchBarViewModel =
        SearchBarModel().apply {
            style = DarkOnboardingSearchBarStyle()
            onNewSearchTermListener =
                MNAction {
                    val term = searchTerm
                    // The term has to be stored before any reload, because the loader reads
                    // searchArgument when fetchNext runs; a blank term makes that fetch empty the
                    // list instead of sending a request.
                    networksLoader.searchArgument = term
                    if (term.isEmpty()) {
                        networksLoader.clear()
                        reloadResults()
                    }
                    reloadResults()
                }
        }

    val noResultsMessage = MNString.fromStringRes(R.string.search_mighty_network_hint)

    val networksLoader =
        ExternalNetworksLoader()
    /**
     * reloadResults refreshes this model's adapter only when it is a LegacyComponentAdapter; any
     * other adapter, or none, makes the refresh a no-op because of the safe cast.
     */
    val resultsModel = RecyclerModel()
    //endregion Data

    //region Bindings
    override val screen: ExternalOnboardingScreen get() = ExternalOnboardingScreen.NETWORK_SEARCH

    override val headerModel: ExternalOnboardingHeaderModel? get() = null

    override val contextualNetwork: Network get() = Network.EMPTY

    // Configured once from the base footer and reused afterwards
    override val footerModel: ExternalOnboardingFooterModel? =
        super.footerModel?.apply {
            isNextButtonEnabled = true
            isNextButtonVisible = true
            setNextButtonAsFindYours()
            // The value passed to the consumer is ignored; every next click goes straight to
            // goForward.
            onNextClickHandler =
                MNConsumer {
                    goForward()
                }

            isBackButtonEnabled = true
            isBackButtonVisible = true
        }

    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel
        get() = ViewScreenAnalyticsEventModel.createEventModelNoUserSession(
            ViewScreenEvent.NETWORK_SEARCH,
            ObjectType.MEMBER_FUNNEL
        )
    //endregion Bindings

    // Starts the results over from the first page for the current search term.
    private fun reloadResults() {
        // Clearing first puts the loader back on page 1 with hasNext true, so the forced refresh
        // sends a new request instead of stopping at the loader's hasNext check. The refresh
        // ignores success and only logs a failure as a warning.
        networksLoader.clear()
        (resultsModel.adapter as? LegacyComponentAdapter<*>)?.forceRefresh(MNAction { }, MNConsumer { Timber.w(it) })
    }
}
