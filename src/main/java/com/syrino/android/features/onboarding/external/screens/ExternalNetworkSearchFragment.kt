/*
 * Shows a network search screen for external onboarding: a search bar in the header, and below it
 * a list of matching networks that falls back to a "no results" text when empty. The view model
 * supplies the search bar model, the results model, the no-results text and the loader of Network
 * items. The list's adapter is built lazily from that loader, with a single binder that turns each
 * Network into a result row. Each row carries a select-network click event for analytics.
 */
package com.syrino.android.features.onboarding.external.screens

import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingFragment
import com.syrino.android.features.onboarding.external.screens.searchnetwork.ExternalNetworkSearchFragmentModel
import com.syrino.android.features.onboarding.external.screens.searchnetwork.ExternalSearchNetworkResultComponent
import com.syrino.android.features.onboarding.external.screens.searchnetwork.ExternalSearchNetworkResultModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.todo_base.BaseComponent

class ExternalNetworkSearchFragment : BaseExternalOnboardingFragment<ExternalNetworkSearchFragmentModel>() {
    /**
     * Lazy, so the adapter is first built when onSetupComponents assigns it to the recycler model.
     * Its reads of viewModel.networksLoader and viewContext therefore happen then, not at
     * construction.
     */
    private val resultsAdapter: LegacyComponentAdapter<*> by lazy {
        LegacyComponentAdapter.create(
            this,
            viewModel.networksLoader,
            viewContext
        ).apply {
            registerComponentBinder(object : ComponentBinder<Network> {
                // Accepts every item, so every row goes through this binder. The cast in
                // populateComponent relies on createComponent always returning an
                // ExternalSearchNetworkResultComponent.
                override fun canBind(data: Network): Boolean = true

                override fun createComponent(): BaseComponent<*, *> {
                    // Each row gets its own empty result model, which populateComponent fills on
                    // every bind.
                    return ExternalSearchNetworkResultComponent(ExternalSearchNetworkResultModel())
                }

                override fun populateComponent(component: BaseComponent<*, *>, data: Network) {
                    val model = (component as ExternalSearchNetworkResultComponent).model
                    model.result = data
                    // Rebuilt on each bind, so a recycled row reports the network it now shows.
                    // The event is SELECT_NETWORK under MEMBER_FUNNEL, tagged with that network's
                    // id as the space id.
                    model.clickAnalyticsEventModel = ClickAnalyticsEventModel(ClickEvent.SELECT_NETWORK, ObjectType.MEMBER_FUNNEL)
                        .apply {
                            withSpaceId(data.id)
                            withUuidOnlyVisitorId()
                        }
                }
            })
        }
    }

    /**
     * Set in onSetupComponents and then handed to the recycler as its empty-state component.
     */
    private lateinit var noResultsMessage: TextComponent

    override fun onSetupViewModel(): ExternalNetworkSearchFragmentModel {
        return ExternalNetworkSearchFragmentModel(this)
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        addHeaderComponent(SearchBarComponent(viewModel.searchBarViewModel).apply { withVerticalMarginRes(R.dimen.pixel_10dp) })

        noResultsMessage = TextComponent.create(viewModel.noResultsMessage, TextStyle.TEXT_STYLE_2_WHITE_BOLD, 1)

        // The recycler is added to the body before its model is configured. The adapter, layout
        // manager and empty state are all set on the same model instance the component holds.
        val recyclerComponent = RecyclerComponent(viewModel.resultsModel)
        addBodyComponent(recyclerComponent)
        recyclerComponent.model.apply {
            adapter = resultsAdapter
            layoutManager = LinearLayoutManager(recyclerComponent.viewContext)
            enableNestedScrolling = true
            // Pull-to-refresh is off, and noResultsMessage is given as the component for an empty
            // list.
            isSwipeToRefreshEnabled = false
            emptyStateComponent = noResultsMessage
            setMatchParentHeight()
        }
    }
}
