/*
 * Builds the payment step of external onboarding: a price breakdown, plus billing and card
 * selectors that share one summary resolver for their collapsed headers. onSetupComponents creates
 * the three composites, then calls buildPaymentSections either at once or after the countries list
 * loads. buildPaymentSections adds the selectors and then wires a PriceBreakdownDriver whose
 * confirm state follows viewModel.canBuy(). The card section's callback refreshes that state
 * through the stored driver. Fragment results are passed to PaymentController, and the top-level
 * handleExpansion functions expand a container or collapse it with a summary.
 */
package com.syrino.android.features.onboarding.external.screens

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.getIfNotBlank
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.components.BillingSelectorComposite
import com.syrino.android.features.payments.components.PaymentSelectorComposite
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.data.PriceBreakdownPayload
import com.syrino.android.ui.components.CollapsibleContainerComponent
import com.syrino.android.ui.components.CollapsibleContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.PlaceholderComponent
import java.io.Serializable

/**
 * Screen for external onboarding
 * where users can enter billing and payment information.
 *
 * The billing and payment sections are only shown when the view model asks for them;
 * the price breakdown is always shown.
 */
@StabilityInferred(parameters = 0)
class ExternalPaymentFragment :
    BaseExternalOnboardingFragment<ExternalPaymentFragmentModel>() {

    /**
     * These are assigned in onSetupComponents; SummaryResolver compares its argument to them with
     * equality, so they must be set before any expansion call.
     */
    lateinit var priceBreakdown: PriceBreakdownComposite
    lateinit var billingSelector: BillingSelectorComposite
    lateinit var paymentSelector: PaymentSelectorComposite
    /**
     * Stays null until buildPaymentSections finishes, so the card callback's safe call does
     * nothing if it runs earlier.
     */
    internal var priceBreakdownDriver: PriceBreakdownDriver? = null
    /**
     * One resolver instance serves both selectors and every handleExpansion call.
     */
    private val summaryResolver = SummaryResolver()

    override fun onResume() {
        super.onResume()
        // Navigation is switched off again on every resume, not only on the first.
        canNavigate = false
    }

    override fun onSetupViewModel(): ExternalPaymentFragmentModel =
        ExternalPaymentFragmentModel(this)

    override fun onSetupComponents() {
        super.onSetupComponents()

        priceBreakdown = PriceBreakdownComposite(viewModel.priceBreakdownModel)
            .also {
                it.model.onSecondaryButtonClicked = MNAction {
                    // The breakdown's secondary button hands this fragment to the view model to
                    // start the other buying options.
                    viewModel.beginMoreBuyingOptions(this)
                }
            }

        billingSelector = BillingSelectorComposite(viewModel.billingSelectorModel)
        paymentSelector = PaymentSelectorComposite(viewModel.paymentSelectorModel)
            .also { viewModel.paymentSelectorComposite = it }

        // When the plan is not paid, the sections are built at once; otherwise a spinner holds
        // their place until the countries load. The failure callback is empty, so on failure the
        // spinner stays and no sections are added.
        if (viewModel.plan.isNotPaid()) {
            buildPaymentSections()
        } else {
            val spinner = PlaceholderComponent.whiteSpinnerTallPlaceholder()
                .also { addBodyComponent(it) }

            // The sections are built once the countries list has loaded
            viewModel.fetchCountriesList(
                this,
                {
                    // The spinner is removed first so that the sections that follow do not appear
                    // after it.
                    removeBodyComponent(spinner)
                    buildPaymentSections()
                },
                { }
            )
        }
    }

    /**
     * Body order follows the add calls: billing, then the card section or a 32dp spacer, then the
     * price breakdown last.
     */
    internal fun buildPaymentSections() {
        if (viewModel.shouldShowBilling) {
            billingSelector.withVerticalMarginRes(R.dimen.pixel_4dp)
            billingSelector.withHorizontalMarginsRes(R.dimen.pixel_8dp)
            viewModel.onBillingShouldShow(
                billingSelector,
                paymentSelector,
                summaryResolver
            ) {
                // Free plans scroll to the breakdown, other plans to the card section below
                // billing.
                scrollToView(if (viewModel.plan.isFree()) priceBreakdown.rootView else paymentSelector.rootView)
                billingSelector.toggleExpansion(true)
            }
            addBodyComponent(billingSelector)
            billingSelector.renderAndPopulate()
        }

        if (viewModel.shouldShowCard) {
            if (viewModel.customerData.isNotEmpty()) {
                // A saved card is preselected only when the customer data is not empty.
                paymentSelector.model.setSavedCard(viewModel.customerData.card)
            }
            paymentSelector.withVerticalMarginRes(R.dimen.pixel_4dp)
            paymentSelector.withHorizontalMarginsRes(R.dimen.pixel_8dp)
            viewModel.onCardShouldShow(
                paymentSelector,
                billingSelector,
                summaryResolver
            ) {
                scrollToView(priceBreakdown.rootView)
                paymentSelector.toggleExpansion(true)
                // The checked card counts now: the breakdown's confirm button follows it, as in
                // PaymentConfirmFragment's card step.
                priceBreakdownDriver?.run { hasValidPaymentAndBillingData = viewModel.canBuy(); populate(false) }
            }
            addBodyComponent(paymentSelector)
            paymentSelector.renderAndPopulate()
        } else {
            // Without the card section, a 32dp space keeps the breakdown apart from what comes
            // before it.
            addBodyComponent(DividerComponent.spaceDivider(R.dimen.pixel_32dp))
        }

        val driver = PriceBreakdownDriver(
            priceBreakdown,
            PriceBreakdownPayload.create(
                viewModel.bundle,
                viewModel.plan,
                viewModel.customerData
            ),
            true,
            1
        )
        driver.setOnConfirmClickListener {
            viewModel.goToComplete()
        }
        // The plan toggled in the breakdown becomes the plan being bought.
        driver.setOnToggleListener {
            // The toggled plan is written to the shared ExternalOnboarding credentials, not to the
            // view model.
            ExternalOnboarding.userCredentials.plan = it
        }
        priceBreakdown.withTopMarginRes(R.dimen.pixel_4dp)
        priceBreakdown.withBottomMarginRes(R.dimen.pixel_24dp)

        driver.hasValidPaymentAndBillingData = viewModel.canBuy()
        // This first populate uses the state before the selectors collapse and before the address
        // reaches the driver.
        driver.populate(false)

        AppUtil.hideKeyboard()
        // Both selectors start collapsed, with header summaries from summaryResolver.
        billingSelector.handleExpansion(false, summaryResolver)
        paymentSelector.handleExpansion(false, summaryResolver)

        // The breakdown is updated with the selected address and canBuy() is checked again, so the
        // second populate shows both.
        driver.updateBillingInfo(viewModel.selectedAddress)
        driver.hasValidPaymentAndBillingData = viewModel.canBuy()
        if (viewModel.selectedAddress.isPartial) {
            // For a partial address the driver may fetch tax; a false result shows the tax ID
            // error on the card section, a true one clears it.
            driver.fetchTaxIfNeeded { paymentSelector.toggleTaxIdError(!it) }
        }
        driver.populate(false)

        // The driver is stored only now, after its setup is done, so the card callback cannot
        // reach it earlier.
        priceBreakdownDriver = driver
        addBodyComponent(priceBreakdown)
        priceBreakdown.renderAndPopulate()
    }

    override fun onFragmentResult(requestId: String, result: Serializable?) {
        super.onFragmentResult(requestId, result)
        PaymentController.handleStripeCallback(this, requestId, result)
    }

    /**
     * Example: a billing address line of "12 Main St" gives that line, and a blank one gives the
     * localized edit text; card digits "4242" fill the ending-in template, and blank digits give
     * the edit text. Any other container gives an empty string.
     */
    private inner class SummaryResolver : (CollapsibleContainerComponent<*, *>) -> String {
        override fun invoke(component: CollapsibleContainerComponent<*, *>): String {
            val head = MNString.fromStringRes(R.string.edit).get(viewContext)
            return when (component) {
                billingSelector -> billingSelector.currentlySelectedAddress.addressLinePrimary
                    .getIfNotBlank(head)
                paymentSelector -> paymentSelector.selectedCardLast4Digits
                    .takeIf { it.isNotBlank() }
                    ?.let { resolveString(R.string.ending_in_template, it) }
                    ?: head
                else -> ""
            }
        }
    }
}

/**
 * Same as the extension form, with the container passed first.
 */
@JvmName("handleContainerExpansion")
fun handleExpansion(
    container: CollapsibleContainerComponent<*, *>,
    expand: Boolean,
    onGetContentSummary: (CollapsibleContainerComponent<*, *>) -> String
) = container.handleExpansion(expand, onGetContentSummary)

/**
 * Expands the container and clears its header error and summary,
 * or collapses it and shows the summary given by [onGetContentSummary].
 */
fun CollapsibleContainerComponent<*, *>.handleExpansion(
    expand: Boolean,
    onGetContentSummary: (CollapsibleContainerComponent<*, *>) -> String
) {
    // Both branches cast the model to CollapsibleContainerModel, so a container whose model has
    // another type throws a ClassCastException.
    if (expand) {
        val model = model as CollapsibleContainerModel
        model.hasHeaderError = false
        model.clearContentSummary()
    } else {
        (model as CollapsibleContainerModel).collapseAndSetContentSummary(onGetContentSummary(this))
    }
}
