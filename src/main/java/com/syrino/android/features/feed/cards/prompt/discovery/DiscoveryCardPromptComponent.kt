/*
 * Shows a discovery card's first prompt in a nested recycler. Setup creates the recycler view and
 * attaches the discovery adapter with a vertical linear layout and swipe-to-refresh turned off.
 * Populate clears the adapter's loading state, passes it the current fragment and the card's
 * context space, sets the results, and then renders the recycler. Populate depends on setup having
 * already created the recycler view.
 */
package com.syrino.android.features.feed.cards.prompt.discovery

import androidx.recyclerview.widget.LinearLayoutManager

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.DiscoveryGroupData
import com.syrino.android.features.carousel.adapters.DiscoveryAdapter
import com.syrino.android.features.feed.cards.prompt.BasePromptCardComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel

class DiscoveryCardPromptComponent(
  model: DiscoveryCardPromptModel,
) : BasePromptCardComponent<DiscoveryCardPromptComponent, DiscoveryCardPromptModel, DiscoveryCard>(model) {

  private val recyclerComponent = RecyclerComponent(RecyclerModel())
  private val discoveryAdapter : DiscoveryAdapter = DiscoveryAdapter()

  init {
    // Registered at construction so the listener is set before any view is created or populated.
    discoveryAdapter.setOnTouchChangeListener(::handleOnTouchChange)
  }

  override fun onSetupComponents() {
    recyclerComponent.createView(inflater)

    recyclerComponent.model.apply {
      adapter = discoveryAdapter
      layoutManager = LinearLayoutManager(rootView.context)
      // The card sits inside the feed, so this nested list does not offer its own pull-to-refresh.
      isSwipeToRefreshEnabled = false
    }

    recyclerComponent.applySunkEdges()
    addComponent(recyclerComponent)
  }

  override fun onRenderLayout() {
    //No-op
  }

  override fun onPopulateView() {
    discoveryAdapter.setLoading(false)
    discoveryAdapter.updateFragmentAndSpace(
      FragmentNavigator.getCurrentFragment(),
      model.cardModel.contextSpace
    )

    // The list always has exactly one group, built from the card's first prompt.
    discoveryAdapter.setResultList(
      listOf(DiscoveryGroupData
        .createFromPrompt(viewContext, model.cardModel.firstPrompt)
      )
    )

    recyclerComponent.renderAndPopulate()
  }

  private fun handleOnTouchChange(isTouching: Boolean) {
    //No-op
  }
}
