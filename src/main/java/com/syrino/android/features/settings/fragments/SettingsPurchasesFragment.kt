/*
 * Builds the plans and purchases settings popup. It shows a spinner placeholder, then requests the
 * payments summary, handing the result to a DispatchingConsumer on this fragment and showing any
 * error in a dialog. addPurchasedBundleButton adds a navigation button for a purchased bundle,
 * with its avatars, a past-due badge and the click analytics model.
 */
package com.syrino.android.features.settings.fragments

import aboutme.DispatchingConsumer
import com.syrino.android.R
import app.dispatch6.CallbackDispatcher3
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.utils.DialogHelper

class SettingsPurchasesFragment : BaseSettingsFragment<SettingsPurchasesFragment>()
{
    /**
     * Computed on each read rather than stored, so every access builds a new model.
     */
    override val viewScreenAnalyticsEventModel : ViewScreenAnalyticsEventModel get()
    {
        return ViewScreenAnalyticsEventModel.createEventModelWithCurrentSession(
                ViewScreenEvent.BILLING_YOUR_PURCHASES_LAYOUT,
                ObjectType.POPUP
        )
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.plans_and_purchases)
        addBodyComponent(PlaceholderComponent.darkSpinnerPlaceholder())

        NetworkPresenter.getPaymentsSummary(
            this,
            DispatchingConsumer(this, 17),
            { error -> DialogHelper.showErrorDialog(error) }
        )
    }

    fun addPurchasedBundleButton(
        data: PurchasedBundleTinyData,
        model: ClickAnalyticsEventModel
    ) {
        val isPastDue = data.isPastDue
        val imageUrls: MutableList<String?> = data.avatarUrls
        // For external bundles, the network's light avatar is put first in the list; null entries
        // are then filtered out before the button is built.
        if (data.external) {
            imageUrls.add(0, Network.current().lightAvatarUrl)
        }
        val badge = if (isPastDue) BadgeModel.createSettingsPastDueBadge() else null
        val component = addButton(data.name, ArrayList(imageUrls.filterNotNull()), badge) { itemView ->
            CallbackDispatcher3(data, 23).accept(itemView)
        }
        (component.model as NavigationButtonModel).clickAnalyticsEventModel = model
        (component.model as NavigationButtonModel).setTitleMaxLines(2)
        component.model.markDirty()
    }

    companion object
}
