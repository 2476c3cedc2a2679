/*
 * Shows a list of notification settings as switch rows. The adapter registers one delegate on
 * bodyManager, and that delegate claims every item. For each row it inflates a settings switch
 * layout into a holder that owns a SettingsSwitchComponent. On each bind it copies label,
 * description, value and id into the component's model, then renders it. A click writes the switch
 * state back into the bound NotificationSettingsData object, so the list's own items carry the
 * user's choices.
 */
package com.syrino.android.features.settings.adapters

import android.view.View
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.extensions.inflate
import com.syrino.android.features.settings.components.SettingsSwitchComponent
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.ui.adapters.InfiniteLoadingProvider
import com.syrino.android.ui.adapters.MNAdapter
import com.syrino.android.ui.adapters.holders.MNViewHolder

class SettingsNotificationsListItemAdapter(provider: InfiniteLoadingProvider<ArrayList<NotificationSettingsData>>) :
    MNAdapter<NotificationSettingsData, ArrayList<NotificationSettingsData>>(
        provider
    ) {

    init {
        // This is the only delegate registered, so BodyAdapter builds every row.
        bodyManager.addDelegate(BodyAdapter())
    }

    class BodyAdapter :
        AbsListItemAdapterDelegate<NotificationSettingsData, NotificationSettingsData, BodyAdapter.BodyViewHolder>() {

        public override fun isForViewType(
            item: NotificationSettingsData,
            items: MutableList<NotificationSettingsData>,
            position: Int
        ): Boolean {
            // Always true, so any NotificationSettingsData uses this row type at any position.
            return true
        }

        override fun onCreateViewHolder(parent: ViewGroup): BodyViewHolder {
            val view = parent.inflate(R.layout.component_settings_switch)
            return BodyViewHolder(view)
        }

        public override fun onBindViewHolder(
            item: NotificationSettingsData,
            holder: BodyViewHolder,
            payloads: MutableList<Any>
        ) {
            // Holders are recycled, so every field is set again on each bind. Leaving one out
            // would show a previous row's value.
            holder.component.model.apply {
                setTitle(item.label)
                setDescription(item.description)
                setToggled(item.value)
                dataTag = item.id
                markDirty()
                // The handler captures this item and holder. On click it reads the model's toggled
                // flag and stores it in item.value, changing the list's own item object.
                setOnClickHandler {
                    item.value = holder.component.model.toggled
                }
            }
            holder.component.renderAndPopulate()
        }

        class BodyViewHolder(itemView: View) : MNViewHolder(itemView) {
            /**
             * Each holder has one component and model, attached to the inflated view once in init
             * and reused on every bind.
             */
            val component = SettingsSwitchComponent(SettingsSwitchModel())

            init {
                component.attachRootView(itemView)
            }
        }
    }
}
