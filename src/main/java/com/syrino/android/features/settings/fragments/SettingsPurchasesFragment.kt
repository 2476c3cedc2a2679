package com.syrino.android.features.settings.fragments

import com.syrino.android.R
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
    override fun getViewScreenAnalyticsEventModel() : ViewScreenAnalyticsEventModel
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
            { response ->
                recyclerComponent?.removeAll()
                // No bundles shows the empty state, but purchases may still be added below it.
                if (response.bundles.isEmpty()) {
                    emptyState = R.string.empty_state_product_purchases
                } else {
                    for (bundle in response.bundles) {
                        addPurchasedBundleButton(bundle, getAnalyticsModelForButton(bundle.name))
                    }
                }

                if (response.purchases.isNotEmpty()) {
                    for (purchase in response.purchases) {
                        // Every purchase is listed whether or not bundles exist; the billing flag
                        // is passed on so each component can render accordingly.
                        addRecurringPriceComponent(purchase, response.isBundlelessBillingEnabled)
                    }
                }

                // Without bundleless billing and with no spaces the empty state is set again, even
                // when bundles were listed above.
                if (!response.isBundlelessBillingEnabled && response.spaces.isEmpty()) {
                    emptyState = R.string.empty_state_product_purchases
                }
            },
            { error -> DialogHelper.showErrorDialog(error) }
        )
    }

    fun addPurchasedBundleButton(
        data: PurchasedBundleTinyData,
        model: ClickAnalyticsEventModel
    ) {
        val isPastDue = data.isPastDue
        // This is the list held by data, not a copy, so the insert below changes data.avatarUrls
        // too.
        val imageUrls: MutableList<String?> = data.avatarUrls
        // External bundles get the current network's avatar placed first, ahead of the bundle's
        // own avatars.
        if (data.external) {
            imageUrls.add(0, Network.current().lightAvatarUrl)
        }
        val badge = if (isPastDue) BadgeModel.createSettingsPastDueBadge() else null
        val component = addButton(data.name, imageUrls, badge) { itemView ->
            Router.showSettingsProductsFragment(data)
        }
        (component.model as NavigationButtonModel).clickAnalyticsEventModel = model
        (component.model as NavigationButtonModel).setTitleMaxLines(2)
        // The model was changed after addButton created the component, so it is marked dirty to
        // have the title lines and analytics model applied.
        component.model.markDirty()
    }

    companion object
}
