/*
 * Lists OwnableSpace items as navigation-button rows, each showing one avatar and a name. One
 * delegate, registered on bodyManager, accepts every item. It inflates the navigation button
 * layout into a holder that owns a NavigationButtonComponent. Each bind writes the item's light
 * avatar URL and name into the model, marks it dirty and renders it. The adapter's provider is
 * typed for pages of ListData<SearchResultData>, while the rows themselves are typed as
 * OwnableSpace.
 */
package com.syrino.android.features.settings.adapters

import android.view.View
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.syrino.android.R
import com.syrino.android.extensions.toMNString
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.extensions.inflate
import com.syrino.android.ui.adapters.InfiniteLoadingProvider
import com.syrino.android.ui.adapters.MNAdapter
import com.syrino.android.ui.adapters.holders.MNViewHolder
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel

class SettingsProductListItemAdapter(
    infiniteLoadingProvider: InfiniteLoadingProvider<ListData<SearchResultData>>
) : MNAdapter<OwnableSpace, ListData<SearchResultData>>(infiniteLoadingProvider) {

    init {
        // This is the sole delegate, so every row goes through BodyAdapter.
        bodyManager.addDelegate(BodyAdapter())
    }

    class BodyAdapter :
        AbsListItemAdapterDelegate<OwnableSpace, OwnableSpace, BodyAdapter.BodyViewHolder>() {

        public override fun isForViewType(
            item: OwnableSpace,
            items: MutableList<OwnableSpace>,
            position: Int
        ): Boolean {
            // Always true, so every OwnableSpace uses this row type.
            return true
        }

        override fun onCreateViewHolder(parent: ViewGroup): BodyViewHolder {
            val view = parent.inflate(R.layout.component_navigation_button)
            return BodyViewHolder(view)
        }

        public override fun onBindViewHolder(
            item: OwnableSpace,
            holder: BodyViewHolder,
            payloads: MutableList<Any>
        ) {
            holder.component.model.apply {
                // A fresh single-entry avatar list is built on each bind, replacing whatever
                // avatars a recycled holder last showed.
                avatars = arrayListOf<AvatarItem>(AvatarUrlItem(item.lightAvatarUrl))
                // The name goes through the toMNString extension before it is assigned as the row
                // title.
                title = item.name.toMNString()
                // markDirty is called after all fields are set and before renderAndPopulate, the
                // same order the other adapters here use.
                markDirty()
            }
            holder.component.renderAndPopulate()
        }

        class BodyViewHolder(itemView: View) : MNViewHolder(itemView) {
            /**
             * Each holder creates one component with its own model and attaches it to the inflated
             * view once.
             */
            val component = NavigationButtonComponent(NavigationButtonModel())

            init {
                component.attachRootView(itemView)
            }
        }
    }
}
