/*
 * Lists the user's purchases as navigation-button rows. One delegate takes every SettingsPurchase.
 * It binds the purchase's avatars and title, allows the title two lines, and shows a past-due
 * badge only for overdue purchases. Tapping a row calls the purchase's own open with the row
 * view's context, so each item decides where it leads. Each holder keeps a single
 * NavigationButtonComponent that is rebound as rows recycle.
 */
package com.syrino.android.features.settings.adapters

import android.view.View
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.extensions.inflate
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.adapters.InfiniteLoadingProvider
import com.syrino.android.ui.adapters.MNAdapter
import com.syrino.android.ui.adapters.holders.MNViewHolder
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel

class SettingsPurchaseListItemAdapter(
    infiniteLoadingProvider: InfiniteLoadingProvider<ArrayList<SettingsPurchase>>
) : MNAdapter<SettingsPurchase, ArrayList<SettingsPurchase>>(infiniteLoadingProvider) {

    init {
        // This is the only delegate, so every purchase row uses BodyAdapter.
        bodyManager.addDelegate(BodyAdapter())
    }

    class BodyAdapter :
        AbsListItemAdapterDelegate<SettingsPurchase, SettingsPurchase, BodyAdapter.BodyViewHolder>() {

        public override fun isForViewType(
            item: SettingsPurchase,
            items: MutableList<SettingsPurchase>,
            position: Int
        ): Boolean {
            // Always true, so any SettingsPurchase at any position uses this row.
            return true
        }

        override fun onCreateViewHolder(parent: ViewGroup): BodyViewHolder {
            val view = parent.inflate(R.layout.component_navigation_button)
            return BodyViewHolder(view)
        }

        public override fun onBindViewHolder(
            item: SettingsPurchase,
            holder: BodyViewHolder,
            payloads: MutableList<Any>
        ) {
            holder.component.model.apply {
                avatars = item.avatars
                title = item.title
                // Set on every bind, so a title can wrap onto a second line.
                titleMaxLines = 2
                // The badge is set or cleared on every bind. Without clearBadge, a recycled holder
                // that last showed a past-due purchase would keep its badge.
                if (item.isPastDue) {
                    badge = BadgeModel.createSettingsPastDueBadge()
                } else {
                    clearBadge()
                }
                markDirty()
                // The handler is replaced on each bind, so a tap always acts on the purchase
                // currently bound to this holder.
                setOnClickHandler {
                    // holder.itemView.context is read at tap time, so open gets the context of the
                    // row view itself.
                    item.open(holder.itemView.context)
                }
            }
            holder.component.renderAndPopulate()
        }

        class BodyViewHolder(itemView: View) : MNViewHolder(itemView) {
            val component = NavigationButtonComponent(NavigationButtonModel())

            init {
                component.attachRootView(itemView)
            }
        }
    }
}
