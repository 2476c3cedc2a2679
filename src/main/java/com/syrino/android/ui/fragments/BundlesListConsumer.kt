/*
 * Receives a list of bundles and either shows them as a horizontal card carousel or hides the
 * whole section. A non-empty list swaps the placeholder for the recycler inside the container and
 * then configures and renders it. An empty list removes the placeholder, marks the container gone
 * and hands the optional empty action to MNCallback.safeInvoke.
 */
package com.syrino.android.ui.fragments

import androidx.recyclerview.widget.LinearLayoutManager

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.carousel.data.DiscoveryEmpty
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent

import java.io.Serializable

class BundlesListConsumer(
    val container: ContainerComponent,
    val placeholder: PlaceholderComponent,
    val recycler: RecyclerComponent,
    val fragment: BaseInfoFragment<*>,
    val onEmpty: MNAction?
) : MNConsumer<List<BundleThinData>>, Serializable {

    /**
     * Empty and non-empty input take separate paths, so the recycler is put into the container
     * only when there is at least one bundle.
     */
    override fun acceptThrows(value: List<BundleThinData>) {
        val hasBundles = value.isNotEmpty()
        if (hasBundles) {
            container.replaceChild(placeholder, recycler)
            createAdapterAndRenderContent(value, fragment, recycler)
        } else {
            container.removeChild(placeholder)
            container.model.gone()
            MNCallback.safeInvoke(onEmpty)
        }
    }

    /**
     * Builds the adapter and a horizontal, non-reversed layout manager, gives the recycler a fixed
     * card height and 8dp top and bottom margins, then renders it.
     */
    private fun createAdapterAndRenderContent(
        bundles: List<BundleThinData>,
        fragment: BaseInfoFragment<*>,
        recycler: RecyclerComponent
    ) {
        val network = Network.intermediate(true)
        val adapter = DiscoveryCardAdapter(network).apply {
            updateFragment(fragment)
            // The bundles are converted to search-result form before they reach the adapter,
            // alongside an empty discovery model.
            updateModels(DiscoveryEmpty(), BundleThinData.toHackSearchResult(bundles))
            setSideMarginsRes(R.dimen.pixel_20dp)
        }

        val layoutManager = LinearLayoutManager(
            fragment.viewContext,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        val recyclerModel = recycler.model
        recyclerModel.adapter = adapter
        recyclerModel.layoutManager = layoutManager
        recyclerModel.height = MNDimen.fromDimensionRes(R.dimen.bundle_discovery_card_height)

        recycler.withTopMarginRes(R.dimen.pixel_8dp)
        recycler.withBottomMarginRes(R.dimen.pixel_8dp)

        recycler.renderAndPopulate()

        // The recycler is rendered twice: once straight away and again 500 ms later, scheduled
        // through the fragment's runWithDelay.
        fragment.runWithDelay({ recycler.renderAndPopulate() }, 500L)
    }
}
