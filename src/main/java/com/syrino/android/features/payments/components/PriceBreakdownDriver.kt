/*
 * Builds the price breakdown for one plan of a bundle and keeps it current on a
 * PriceBreakdownComposite. A token-gated plan is shown as token detail rows and any other plan as
 * a single priced row. Construction wires the component's button, see-more and switch-toggle
 * callbacks, then starts a tax fetch or renders at once. renderModel rebuilds the whole component
 * model from the payload each time. setIsTaxBeingCalculated re-renders on every change, so the
 * component always shows the current tax-loading state; callers attach confirm and toggle
 * listeners fluently.
 */
package com.syrino.android.features.payments.components

import android.annotation.SuppressLint
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.strings.mnString
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.User
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.payments.data.BillingAddress
import com.syrino.android.features.payments.data.PriceBreakdownPayload
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.fragments.component.DynamicComponentFragment
import app.payments.ui.PlanSwitchToggleHandler
import app.payments.ui.PriceBreakdownIntervalTextBuilder
import app.payments.ui.PriceBreakdownLegalTextBuilder
import app.dispatch6.CallbackDispatcher3
import app.dispatch11.ActionDispatch
import app.dispatch11.DeepLinkActionRunnable2
import app.dispatch11.DeepLinkCallbackConsumer2
import app.dispatch11.TaggedAction
import app.consumers2.TaskConsumer
import org.apache.commons.text.WordUtils
import timber.log.Timber

@SuppressLint("WrongConstant")
class PriceBreakdownDriver(
    val component: PriceBreakdownComposite,
    val payload: PriceBreakdownPayload,
    val confirmationPage: Boolean,
    val contrastStyle: Int,
) {

    /**
     * Both are custom getters that read the payload on every access, so a changed payload is seen
     * on the next render. Because of the getters, Kotlin cannot smart-cast bundleData, which is
     * why an explicit cast is needed further down.
     */
    val bundleData get() = payload.bundleData
    val planData get() = payload.planData

    /**
     * Guards against starting a second tax fetch while one is running, and is passed to the
     * component on every render.
     */
    var isTaxBeingCalculated = false
        private set
    /**
     * Only consulted on the confirmation page to enable the button; assigning it does not
     * re-render, so populate must be called afterwards.
     */
    var hasValidPaymentAndBillingData = false
    var toggleListener: MNConsumer<PlanData>? = null
    var confirmClickListener: MNConsumer<PlanData>? = null

    companion object {

        /**
         * Every entry built here gets a divider, and action may be null.
         */
        @JvmStatic
        fun createPriceEntry(
            title: MNString,
            price: String,
            action: MNAction?,
            style: TextStyle
        ): PriceBreakdownModel.PriceEntry {
            return PriceBreakdownModel.PriceEntry()
                .setTitle(title)
                .setStringPrice(price)
                .setPriceStyle(style)
                .setHasDivider(true)
                .setPriceClickHandler(action)
        }
    }

    init {
        // The click forwards the current planData to confirmClickListener, if one is set.
        component.setOnButtonClickListener { handleConfirmNPurchaseClick() }
        component.setOnSeeMoreClickListener(DeepLinkCallbackConsumer2(this, 10))
        component.setOnSwitchToggleListener(PlanSwitchToggleHandler(this))
        // fetchTaxIfNeeded returns true only when it started a fetch, and that path has already
        // rendered through setIsTaxBeingCalculated(true), so this render covers only the case
        // where no fetch started.
        if(!fetchTaxIfNeeded()) {
            renderModel(true)
        }
    }

    internal fun renderModel(rerender: Boolean) {
        // listOfNotNull drops the null rows, so an ERC20 token shows three rows (name, symbol,
        // contract address) and any other token type shows five.
        val entries = if (planData.isTokenGated) {
            val tokenGate = planData.tokenGate
            listOfNotNull(
                createPriceEntry(
                    MNString.fromStringRes(R.string.name),
                    tokenGate.tokenName,
                    TaggedAction(tokenGate, 10),
                    // showing as actual link if url available
                    if (tokenGate.tokenExternalUrl.isNotBlank())
                        TextStyle.TEXT_STYLE_4_SPACE_BOLD
                    else
                        TextStyle.TEXT_STYLE_4_GREY_1_BOLD
                ),
                createPriceEntry(
                    MNString.fromStringRes(R.string.symbol),
                    tokenGate.tokenSymbol,
                    null,
                    TextStyle.TEXT_STYLE_4_GREY_1_BOLD
                ),
                if (tokenGate.tokenType == "ERC20")
                    null
                else
                    createPriceEntry(
                        MNString.fromStringRes(R.string.token_id),
                        tokenGate.id.toString(),
                        null,
                        TextStyle.TEXT_STYLE_4_GREY_1_BOLD
                    ),
                createPriceEntry(
                    MNString.fromStringRes(R.string.contract_address),
                    tokenGate.shortAddress,
                    DeepLinkActionRunnable2(tokenGate, 8),
                    TextStyle.TEXT_STYLE_4_SPACE_BOLD
                ),
                if (tokenGate.tokenType == "ERC20")
                    null
                else
                    createPriceEntry(
                        MNString.fromStringRes(R.string.minimum_amount),
                        tokenGate.tokenAmount,
                        null,
                        TextStyle.TEXT_STYLE_4_GREY_1_BOLD
                    )
            )
        } else {
            // A regular plan always yields exactly one entry.
            listOf(
                PriceBreakdownModel.PriceEntry()
                    .setTitle(
                        if (bundleData.isExternalBundle && bundleData.isSingleProductBundle) {
                            // For an external single-product bundle, the title is the name of
                            // Network.intermediate(true), not the bundle's own name.
                            val dummyNetwork = Network.intermediate(true)
                            dummyNetwork.name
                        } else {
                            bundleData.name
                        }
                    )
                    .setTitleClickListener(ActionDispatch(this, 7))
                    .setPrice(planData.amount.toInt())
                    .setSubTitle(mnString(PriceBreakdownIntervalTextBuilder(this@PriceBreakdownDriver))).apply {
                        // Update feature list (only for confirmationPage)
                        if (bundleData.isMultiProductBundle && confirmationPage) {
                            // External bundles get a membership line first, then one access line
                            // per product, in getProducts order.
                            val features = ArrayList<MNString>()

                            if (bundleData.isExternalBundle) features.add(
                                MNString.fromStringRes(R.string.membership_to_template)
                            )
                            bundleData.getProducts().forEach {
                                features.add(
                                    MNString.fromStringRes(
                                        R.string.access_to_template, it.name
                                    )
                                )
                            }
                            setFeaturesList(features)
                        }
                        // For example, totalProductCount 8 and productCount 5 show 3 more
                        // features; equal or lower totals leave the count unset.
                        if (bundleData.totalProductCount > bundleData.productCount) {
                            setMoreFeatureCount(bundleData.totalProductCount - bundleData.productCount)
                        }

                        // The badge text is built from trialPeriodDays, with its words
                        // capitalized, and is coloured from the associated space's button theme.
                        if (planData.hasFreeTrial()) {
                            val associatedSpace = bundleData.associatedSpace
                            setBadge(
                                BadgeModel.createSimpleBadge(
                                    MNString.fromStringRes(
                                        R.string.x_free_template,
                                        WordUtils.capitalize(
                                            TimeKeeper.getDaysAsText(planData.trialPeriodDays)
                                        )
                                    ),
                                    associatedSpace.theme.buttonColor,
                                    associatedSpace.theme.textOnButtonColor
                                )
                            )
                        }
                    }
            )
        }

        // Requires both that the current user has acquired the bundle and that the bundle is a
        // PurchasedBundleData pending cancellation.
        val isResubscriptionOfCancelledSub =
            User.current().hasAcquiredBundle(bundleData.id) && bundleData is PurchasedBundleData &&
                    (bundleData as PurchasedBundleData).isPendingCancellation

        component.model.run {
            setIsConfirmationPage(confirmationPage)
            contrastStyle = this@PriceBreakdownDriver.contrastStyle
            headerTitle = (
                PaymentUtils.getPriceBreakdownHeaderText(
                    bundleData,
                    planData,
                    isConfirmationPage
                )
            )
            // Entries are cleared before being added so that repeated renders do not duplicate
            // rows.
            clearPriceEntries()
            setPriceCurrency(planData.currency)
            setCurrencySubUnit(planData.subUnit)
            setButtonText(
                PaymentUtils.getPriceBreakdownButtonText(
                    bundleData, planData, isConfirmationPage
                )
            )
            setFootnote(mnString(PriceBreakdownLegalTextBuilder(this@PriceBreakdownDriver)))
            setTaxInformationWithPayload(payload)
            entries.forEach { addPriceEntry(it) }
            // Token-gated plans hide the due amount; other plans leave isDueVisible as it was.
            if (planData.isTokenGated) {
                isDueVisible = false
            }
            setIsResubscription(isResubscriptionOfCancelledSub)
        }

        component.run {
            setIsTaxBeingCalculated(this@PriceBreakdownDriver.isTaxBeingCalculated)

            // All three conditions must hold. Off the confirmation page,
            // hasValidPaymentAndBillingData is ignored.
            setButtonEnabled(
                !PaymentUtils.hasPurchasedBundle(bundleData)
                        && payload.canContinueBuying
                        // On the confirmation page the button also needs valid payment and billing data
                        && (hasValidPaymentAndBillingData || !confirmationPage)
            )

            // Only the first tax amount is added, or 0 when there are no taxes. For example,
            // amount 1000 and a first tax of 80 give 1080, which is then converted with toInt.
            val totalPrice = planData.amount + (payload.taxData.taxes.firstOrNull()?.amount ?: 0)
            // With a free trial or a resubscription, nothing is due today and the full total is
            // due later. Otherwise the total is due today and due-later is not touched.
            if (planData.hasFreeTrial() || isResubscriptionOfCancelledSub) {
                model.run {
                    setPriceDueToday(0)
                    setPriceDueLater(totalPrice.toInt())
                }
            } else {
                model.setPriceDueToday(totalPrice.toInt())
            }

            // The toggle is set to the second position only when the current plan is the bundle's
            // second plan.
            if (bundleData.planCount > 1) {
                model.setMultipleIntervals(true)
                    .setAnnualDiscount(bundleData.annualDiscountPercent)
                    .toggleInterval(bundleData.secondPlan.id == planData.id)
            }
        }

        // The model is marked dirty only when rerender is true; otherwise the changes wait for a
        // later refresh.
        if (rerender) component.model.markDirty()
    }

    /** Returns true if needs tax fetching and started fetching. False, otherwise */
    fun fetchTaxIfNeeded(
        onSuccess: MNConsumer<Boolean>? = null
    ): Boolean {
        // Three checks run in order: tax is required, the payload has enough data, and no fetch is
        // running. Each failure logs and returns false without fetching.
        if (!payload.isTaxCalculationRequired) {
            Timber.d("Tax calculation is not required. Will not fetch tax amount.")
            return false
        }

        if (!payload.canCalculateTax) {
            Timber.d(
                "Tax calculation is not possible, there is missing data. Country code: '${payload.addressCountryCode}', zipCode: '${payload.addressZip}'"
            )
            return false
        }

        if (isTaxBeingCalculated) {
            Timber.d("Tax is already being calculated.")
            return false
        }

        // The flag is set before the request, so a second call made during the fetch returns
        // false. It also re-renders at once to show the calculating state.
        setIsTaxBeingCalculated(true)

        // onSuccess is handed, together with this driver, to the success handler; failures go to
        // the separate dispatcher built from this driver.
        PaymentUtils.fetchTax(
            bundleData.id,
            planData.id,
            payload.addressZip,
            payload.addressCountryCode,
            payload.taxId,
            TaskConsumer(6, this, onSuccess),
            CallbackDispatcher3(this, 18)
        )

        return true
    }

    /**
     * Every call re-renders and marks the model dirty, even when the flag keeps the same value.
     */
    fun setIsTaxBeingCalculated(flag: Boolean) {
        isTaxBeingCalculated = flag
        renderModel(true)
    }

    fun handleConfirmNPurchaseClick() {
        confirmClickListener?.accept(planData)
    }

    fun isConfirmButtonWithinScrollBounds(fragment: DynamicComponentFragment) =
        component.isConfirmButtonWithinScrollBounds(fragment)

    /**
     * Public entry point for renderModel, which callers use after changing state such as
     * hasValidPaymentAndBillingData.
     */
    fun populate(rerender: Boolean) {
        renderModel(rerender)
    }

    fun setOnConfirmClickListener(handler: MNConsumer<PlanData>): PriceBreakdownDriver {
        confirmClickListener = handler
        return this;
    }

    fun setOnToggleListener(handler: MNConsumer<PlanData>): PriceBreakdownDriver {
        toggleListener = handler
        return this
    }

    /**
     * Returns this so the call can be chained with the listener setters.
     */
    fun toggleBusy(busy: Boolean): PriceBreakdownDriver {
        if (busy) component.model.markBusy() else component.model.markIdle()
        return this
    }

    /**
     * Only the payload is updated here; no tax fetch or re-render happens, so callers must call
     * fetchTaxIfNeeded or populate afterwards.
     */
    fun updateBillingInfo(billingAddress: BillingAddress) {
        payload.updateBillingInfo(billingAddress)
    }
}
