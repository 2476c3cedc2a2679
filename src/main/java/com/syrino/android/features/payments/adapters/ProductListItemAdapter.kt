/*
 * Shows a list of OwnableSpace items, each rendered by a product-list-item component, with one
 * footer row filled from the bundle given at construction. Body rows come from an adapter delegate
 * registered on MNAdapter's bodyManager. The footer is a separate RecyclerView adapter assigned to
 * MNAdapter's footer property. Paging input goes straight to MNAdapter through
 * infiniteLoadingProvider.
 */
package com.syrino.android.features.payments.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.extensions.inflate
import com.syrino.android.features.content.shared.ProductListItemComponent
import com.syrino.android.features.content.shared.ProductListItemModel
import com.syrino.android.features.content.shared.ProductListItemPriceComponent
import com.syrino.android.features.content.shared.ProductListItemPriceModel
import com.syrino.android.ui.adapters.InfiniteLoadingProvider
import com.syrino.android.ui.adapters.MNAdapter
import com.syrino.android.ui.adapters.holders.MNViewHolder

class ProductListItemAdapter(
    bundleData: BundleThinData,
    infiniteLoadingProvider: InfiniteLoadingProvider<ListData<SearchResultData>>
) : MNAdapter<OwnableSpace, ListData<SearchResultData>>(infiniteLoadingProvider) {

    init {
        bodyManager.addDelegate(BodyAdapter())
        // The unchecked cast is needed because footer is typed for plain ViewHolder while
        // FooterAdapter is parameterised on FooterViewHolder.
        footer = FooterAdapter(bundleData) as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    class BodyAdapter : AbsListItemAdapterDelegate<OwnableSpace, OwnableSpace, BodyAdapter.BodyViewHolder>() {
        /**
         * Accepts every item, so every body row is handled by this delegate.
         */
        override fun isForViewType(space: OwnableSpace, items: MutableList<OwnableSpace>, position: Int) = true

        override fun onBindViewHolder(space: OwnableSpace, viewHolder: BodyViewHolder, payloads: MutableList<Any>) {
            // The model is refreshed from the bound space and marked dirty on every bind, since a
            // holder is reused for different spaces while scrolling.
            viewHolder.component.model.updateFromSpace(space).markDirty()
        }

        override fun onCreateViewHolder(parent: ViewGroup) = BodyViewHolder(parent.inflate(R.layout.component_product_list_item))

        class BodyViewHolder(itemView: View) : MNViewHolder(itemView) {
            // Each holder owns one component with its own model, attached to the inflated row in
            // init, so binds only update the model.
            val component: ProductListItemComponent = ProductListItemComponent(ProductListItemModel())

            init {
                component.attachRootView(itemView)
            }
        }
    }

    class FooterAdapter(private val bundleData: BundleThinData) : RecyclerView.Adapter<FooterAdapter.FooterViewHolder>() {
        /**
         * Always exactly one footer row, whether or not the body has any items.
         */
        override fun getItemCount() = 1

        override fun onBindViewHolder(holder: FooterViewHolder, position: Int) {
            val model = holder.component.model
            val context = holder.itemView.context
            // The position is ignored because there is a single row, and bundleData is fixed at
            // construction, so every rebind shows the same bundle.
            model.updateFromBundle(context, bundleData).markDirty()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FooterViewHolder(parent.inflate(R.layout.component_product_list_item_price))

        class FooterViewHolder(itemView: View) : MNViewHolder(itemView) {
            val component: ProductListItemPriceComponent = ProductListItemPriceComponent(ProductListItemPriceModel())

            init {
                component.attachRootView(itemView)
            }
        }
    }
}
