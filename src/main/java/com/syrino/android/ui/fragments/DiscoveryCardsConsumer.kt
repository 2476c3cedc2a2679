/*
 * Fills a discovery carousel once a list of search results arrives. acceptThrows passes the list
 * to an extension on the recycler, which either sets it up as a horizontal card row or hides the
 * whole card. The carousel is built only when the list has items and the fragment's space is an
 * OwnableSpace. In that case the adapter is bound to that space and the fragment, the recycler is
 * rendered, and its model is shown 500 ms later. In every other case cardContainer is hidden.
 */
package com.syrino.android.ui.fragments

import com.syrino.android.data.json.SearchResultData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.ListData
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.carousel.data.DiscoveryEmpty
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import java.io.Serializable

class DiscoveryCardsConsumer(
    private val fragment: BaseAboutFragment<*>,
    val recyclerComponent: RecyclerComponent,
    val cardContainer: ContainerComponent
) : MNConsumer<ListData<*>>, Serializable
{

    override fun acceptThrows(data: ListData<*>)
    {
        recyclerComponent.renderSimilaritiesCarousel(fragment, data)
    }

    // acceptThrows calls this on recyclerComponent, so the receiver and the field are the same
    // object, and the delayed show acts on the component configured here.
    private fun RecyclerComponent.renderSimilaritiesCarousel(
        fragment: BaseAboutFragment<*>,
        data: ListData<*>)
    {
        val space = fragment.space

        if (data.isNotEmpty() && space is OwnableSpace)
        {
            val adapter = DiscoveryCardAdapter(OwnableSpace.get(space.id))
            adapter.updateFragment(fragment)
            // The items are cast to SearchResultData and handed to the adapter together with a
            // DiscoveryEmpty model.
            adapter.updateModels(DiscoveryEmpty(), data.items as List<SearchResultData>)
            adapter.setSideMarginsRes(R.dimen.pixel_20dp)

            val layoutManager = LinearLayoutManager(fragment.viewContext,
                RecyclerView.HORIZONTAL,
                false)

            withTopMarginRes(R.dimen.pixel_8dp)
                .withBottomMarginRes(R.dimen.pixel_8dp)

            val model = model as RecyclerModel
            // The row gets a fixed height from the card-size dimension, and the adapter and
            // horizontal layout manager are set on the same model.
            model.height = MNDimen.fromDimensionRes(R.dimen.discovery_card_size)
            model.adapter = adapter
            model.layoutManager = layoutManager

            // Rendering happens right away, while showing the model waits 500 ms on the fragment's
            // delay.
            renderAndPopulate()
            fragment.runWithDelay( { recyclerComponent.model.show() }, 500)
        }
        else
        {
            (cardContainer.model as ContainerModel).gone()
        }
    }
}
