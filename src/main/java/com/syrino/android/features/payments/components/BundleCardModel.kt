/*
 * Holds the data shown by a bundle card and the click handlers for its two buttons.
 * populateFromBundle fills the fields from a bundle and a plan, using the bundle's suggested plan
 * by default, and returns the same model for chaining. The has* checks then decide which parts the
 * card shows. Each signal method logs its optional analytics event before it calls its optional
 * listener.
 */
package com.syrino.android.features.payments.components

import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class BundleCardModel : BaseComponentModel<BundleCardModel>()
{
    var headerImage = ""
    var headerVideo = HeaderVideoData()
    var leadingAvatar = ""
    var avatarUrls: List<String> = emptyList()
    var totalAvatarCount = 0
    var title = ""
    var salesPitch = ""
    var canPurchaseDigitalPlans = true
    var price: MNString = MNString.EMPTY
    var showStartingAtText = false
    var showTokenNeededText = false
    var priceColor: MNColor = ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder)
    var purchasedBadge: BadgeModel? = null
    var primaryButtonText: MNString = MNString.EMPTY
    /**
     * Stays -1 until populateFromBundle copies the bundle's id.
     */
    var bundleId: Long = -1

    var moreDetailsButtonClickListener: MNConsumer<BundleCardModel>? = null
    var primaryButtonClickListener: MNConsumer<BundleCardModel>? = null

    var moreDetailsButtonClickAnalyticModel: ClickAnalyticsEventModel? = null
    var primaryButtonClickAnalyticModel: ClickAnalyticsEventModel? = null

    @JvmOverloads
    fun populateFromBundle(
        bundle: BundleThinData,
        plan: PlanData = bundle.suggestedPlan
    ): BundleCardModel
    {
        this.apply {
            headerImage = bundle.headerImageUrl
            headerVideo = bundle.headerVideo
            // Only external bundles get a leading avatar, which is the intermediate network's
            // light avatar URL.
            leadingAvatar = when {
                bundle.isExternalBundle -> Network.intermediate(true).lightAvatarUrl
                else -> ""
            }
            avatarUrls = bundle.avatarUrls
            totalAvatarCount = bundle.totalProductCount
            title = bundle.name
            salesPitch = bundle.pitch
            // The "starting at" text appears only for a dual-plan bundle whose chosen plan is
            // paid.
            showStartingAtText = bundle.isDualPlan && plan.isPaid
            showTokenNeededText = plan.isTokenGated
            // A token-gated plan switches the price to the theme link color; for other plans
            // priceColor is left unchanged.
            if (plan.isTokenGated) {
                priceColor = themeContext.linkColor
            }
            // Purchase is blocked only when the plan is paid and the intermediate network
            // disallows digital purchases, and then price is not updated. For example, a free plan
            // always gets its price text, even on a network that forbids purchase.
            if (!plan.isNotPaid && !Network.intermediate(true).canPurchaseDigitalPlans()) {
                canPurchaseDigitalPlans = false
            }
            else {
                canPurchaseDigitalPlans = true
                price = plan.buildPriceAmountWithIntervalText()
            }
            purchasedBadge = BadgeModel.createStatusBadge(bundle)
            primaryButtonText = PaymentUtils.getBuyButtonShort(bundle, plan)
            bundleId = bundle.id
        }
        return this
    }

    /**
     * A purchased badge hides the button even when button text is set.
     */
    fun hasButton() = primaryButtonText.isNotBlank() && !hasPurchasedBadge()

    fun hasHeader() = !headerImage.isBlank()

    fun hasHeaderVideo() = headerVideo.isNotEmpty()

    fun hasPurchasedBadge() = purchasedBadge != null

    fun hasSalesPitch() = salesPitch.isNotBlank()

    fun signalMoreDetailsButtonClick()
    {
        moreDetailsButtonClickAnalyticModel?.logEvent()
        moreDetailsButtonClickListener?.accept(this)
    }

    fun signalPrimaryButtonClick()
    {
        primaryButtonClickAnalyticModel?.logEvent()
        primaryButtonClickListener?.accept(this)
    }
}
