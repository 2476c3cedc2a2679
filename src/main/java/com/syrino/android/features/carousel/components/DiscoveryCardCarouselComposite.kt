/*
 * Shows one discovery group inside an embedded recycler. onSetupComponents builds a
 * RecyclerComponent around a DiscoveryAdapter with a vertical LinearLayoutManager and
 * swipe-to-refresh turned off. onPopulateView then passes the model's group and space context to
 * that adapter and sets the recycler's minimum height from the group's first item. Touch-intercept
 * changes reported by the adapter go to the model, which passes them on to whatever handler is
 * registered there.
 */
package com.syrino.android.features.carousel.components

import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.carousel.adapters.DiscoveryAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class DiscoveryCardCarouselComposite(
    model: DiscoveryCardCarouselModel
) : BaseCompositeComponent<DiscoveryCardCarouselComposite, DiscoveryCardCarouselModel>(model) {

    private val recyclerComponent = RecyclerComponent(RecyclerModel())
    private val adapter = DiscoveryAdapter()

    init {
        // This is registered once at construction and reads the constructor's model, so forwarding
        // holds across repeated populates.
        adapter.setOnTouchChangeListener { model.signalOnInterceptTouch(it) }
    }

    override fun onSetupComponents() {

        // Set up the recycler component and it's adapter, layout manager, etc.
        recyclerComponent.apply {
            createView(this@DiscoveryCardCarouselComposite.inflater)
            model.apply {
                adapter = this@DiscoveryCardCarouselComposite.adapter
                layoutManager = LinearLayoutManager(
                    this@DiscoveryCardCarouselComposite.rootView.context,
                    LinearLayoutManager.VERTICAL,
                    false
                )
                setSwipeToRefreshEnabled(false)
            }
            applySunkEdges()
        }
        addComponent(recyclerComponent)

    }

    override fun onPopulateView() {

        // Populate the recycler component's adapter
        adapter.apply {
            setLoading(false)
            updateFragmentAndSpace(FragmentNavigator.getCurrentFragment(), model.spaceContext)
            // The whole group is wrapped as a one-element list, so the adapter gets a single entry
            // rather than one per item.
            resultList = listOf(model.searchResultData)
        }

        // Configure minimum height
        recyclerComponent.model.apply {
            // This is set before renderAndPopulate so the recycler renders with the height chosen
            // for the first item's type.
            minimumHeight = model.minimumHeightFromSearchResultDataType
        }
        recyclerComponent.renderAndPopulate()

    }

    override fun onRenderLayout() {}
}
