/*
 * Builds the payment step of the internal onboarding flow: a billing section, a card section and a
 * price breakdown, all backed by InternalPaymentFragmentModel. Components are created in
 * onSetupComponents. When the plan is not paid they are laid out at once; otherwise a spinner
 * stays until the countries list loads. Both collapsible sections get their collapsed summaries
 * from one shared resolver. Their Next callbacks scroll onward, and the card callback also
 * refreshes the breakdown driver so its confirm state follows viewModel.canBuy().
 */
package com.syrino.android.features.onboarding.internal.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.getIfNotBlank
import com.syrino.android.features.onboarding.external.screens.handleExpansion
import com.syrino.android.features.onboarding.internal.BaseInternalOnboardingFragment
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.components.BillingSelectorComposite
import com.syrino.android.features.payments.components.PaymentSelectorComposite
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.data.PriceBreakdownPayload
import com.syrino.android.ui.components.CollapsibleContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.PlaceholderComponent
import java.io.Serializable

class InternalPaymentFragment : BaseInternalOnboardingFragment<InternalPaymentFragmentModel>() {
    private lateinit var priceBreakdown: PriceBreakdownComposite
    private lateinit var billingSelector: BillingSelectorComposite
    internal lateinit var paymentSelector: PaymentSelectorComposite

    /**
     * Gives the header summary for a collapsed section. The billing section shows its primary
     * address line, passed through getIfNotBlank with the edit label. The card section shows the
     * ending-in text with the last four digits, or the edit label when they are blank. Any other
     * container gets an empty string.
     */
    private val sectionLabelResolver: (CollapsibleContainerComponent<*, *>) -> String = { child ->
        val addLabel = MNString.fromStringRes(R.string.edit).get(viewContext)

        when (child) {
            billingSelector -> billingSelector.currentlySelectedAddress.addressLinePrimary.getIfNotBlank(addLabel)
            paymentSelector -> {
                val last4 = paymentSelector.selectedCardLast4Digits
                if (last4.isNotBlank()) resolveString(R.string.ending_in_template, last4) else addLabel
            }
            else -> ""
        }
    }

    /**
     * Stays null until the end of populateSections, so callbacks that may run earlier reach it
     * only through a safe call.
     */
    internal var priceBreakdownDriver: PriceBreakdownDriver? = null

    override fun onSetupViewModel() = InternalPaymentFragmentModel(this)

    override fun onSetupComponents() {
        super.onSetupComponents()

        priceBreakdown = PriceBreakdownComposite(viewModel.priceBreakdownModel)
        priceBreakdown.model.onSecondaryButtonClicked = MNAction { viewModel.onSecondaryButtonClicked() }

        billingSelector = BillingSelectorComposite(viewModel.billingSelectorModel)
        // Hands the payment composite to the view model as well, so both refer to the same
        // instance.
        paymentSelector = PaymentSelectorComposite(viewModel.paymentSelectorModel).apply { viewModel.paymentSelectorComposite = this }

        // Only an unpaid plan skips the countries fetch and builds the sections right away.
        if (viewModel.plan.isNotPaid()) {
            populateSections()
        } else {
            // Show a spinner until the countries list has been loaded
            val tempSpinner = PlaceholderComponent.whiteSpinnerTallPlaceholder()
            addBodyComponent(tempSpinner)
            viewModel.fetchCountriesList(this, {
                removeBodyComponent(tempSpinner)
                populateSections()
            }, { })
        }
    }

    private fun populateSections() {
        if (viewModel.shouldShowBilling) {
            billingSelector.withVerticalMarginRes(R.dimen.pixel_4dp)
            billingSelector.withHorizontalMarginsRes(R.dimen.pixel_8dp)

            viewModel.onBillingShouldShow(billingSelector, paymentSelector, sectionLabelResolver) {
                // A free plan has no card step to go to next, so the scroll target is the price
                // breakdown; otherwise it is the card section.
                scrollToView((if (viewModel.plan.isFree) priceBreakdown else paymentSelector).rootView)
                billingSelector.toggleExpansion(true)
            }

            addBodyComponent(billingSelector)
            billingSelector.renderAndPopulate()
        }

        if (viewModel.shouldShowCard) {
            // A saved card is preset only when customer data is not empty.
            if (viewModel.customerData.isNotEmpty()) {
                paymentSelector.model.setSavedCard(viewModel.customerData.card)
            }

            paymentSelector.withVerticalMarginRes(R.dimen.pixel_4dp)
            paymentSelector.withHorizontalMarginsRes(R.dimen.pixel_8dp)

            viewModel.onCardShouldShow(paymentSelector, billingSelector, sectionLabelResolver) {
                scrollToView(priceBreakdown.rootView)
                // Next closes the section and the breakdown's Confirm follows the checked card, as in
                // PaymentConfirmFragment's card step.
                paymentSelector.model.isExpanded = false
                priceBreakdownDriver?.run { hasValidPaymentAndBillingData = viewModel.canBuy(); populate(false) }
            }

            addBodyComponent(paymentSelector)
            paymentSelector.renderAndPopulate()
        } else {
            // Without a card section, a 32dp space divider keeps the gap above the breakdown.
            addBodyComponent(DividerComponent.spaceDivider(R.dimen.pixel_32dp))
        }

        val payload = PriceBreakdownPayload.create(viewModel.bundle, viewModel.plan, viewModel.customerData)
        val driver = PriceBreakdownDriver(priceBreakdown, payload, true, 0).apply {
            setOnConfirmClickListener { viewModel.onPaymentClicked() }
            // Each toggle stores the bundle, together with the toggled value, into
            // InternalOnboarding.paymentInfo.
            setOnToggleListener { InternalOnboarding.paymentInfo.setBundleAndPlan(viewModel.bundle, it) }
        }

        priceBreakdown.withTopMarginRes(R.dimen.pixel_4dp)
        priceBreakdown.withBottomMarginRes(R.dimen.pixel_24dp)

        driver.hasValidPaymentAndBillingData = viewModel.canBuy()

        driver.populate(false)

        // Both sections start collapsed and show their summaries.
        AppUtil.hideKeyboard()
        handleExpansion(billingSelector, false, sectionLabelResolver)
        handleExpansion(paymentSelector, false, sectionLabelResolver)
        // Passes the selected address to the driver first, then recomputes canBuy and repopulates
        // the breakdown below.
        driver.updateBillingInfo(viewModel.selectedAddress)
        driver.hasValidPaymentAndBillingData = viewModel.canBuy()
        // For a partial address the tax fetch callback repopulates through the field
        // priceBreakdownDriver, which is assigned only on the line after this block.
        if (viewModel.selectedAddress.isPartial) {
            driver.fetchTaxIfNeeded { priceBreakdownDriver?.populate(false) }
        }
        driver.populate(false)
        priceBreakdownDriver = driver

        addBodyComponent(priceBreakdown)
        priceBreakdown.renderAndPopulate()
    }

    override fun onFragmentResult(requestId: String, result: Serializable?) {
        super.onFragmentResult(requestId, result)
        // After the base handling, every fragment result also goes to PaymentController's Stripe
        // handler.
        PaymentController.handleStripeCallback(this, requestId, result)
    }

    override fun onResume() {
        super.onResume()
        // canNavigate is reset to false on every resume, after the base onResume has run.
        canNavigate = false
    }
}

/**
 * Expands the container and clears its header error and summary, or collapses it and shows the
 * summary given by [onGetContentSummary].
 */
fun handleExpansion(
    container: CollapsibleContainerComponent<*, *>,
    expand: Boolean,
    onGetContentSummary: (CollapsibleContainerComponent<*, *>) -> String
) = container.handleExpansion(expand, onGetContentSummary)
