/*
 * Runs a popup confirmation screen for buying a bundle under a selected plan, with collapsible
 * billing-address and payment-card sections above a price breakdown that holds the confirm button.
 * For a paid plan it shows a spinner and runs the billing-countries fetch, and the customer-data
 * fetch if no customer data is loaded yet, in parallel; when both succeed, renderPaymentSections
 * builds the sections and removes the spinner. The sections act like an accordion: expanding one
 * collapses the others into a one-line summary, and each Next button opens the following section.
 * Confirm goes through submitPurchase and buyBundle to PaymentController, whose success and
 * failure callbacks clear the busy state and then navigate or show dialogs. Most callbacks are
 * private companion functions that take the fragment as an explicit parameter.
 */
package com.syrino.android.views.fragments.payment

import android.content.Intent
import android.os.Bundle
import androidx.core.view.doOnNextLayout
import com.syrino.android.R
import com.syrino.android.extensions.getDp
import com.syrino.android.extensions.getIfNotBlank
import com.syrino.android.extensions.getStringTemplate
import com.syrino.android.extensions.iff
import com.syrino.android.extensions.isNotNull
import com.syrino.android.managers.app.AppUtil
import com.syrino.android.models.FragmentModel
import com.syrino.android.models.component.composite.BillingSelectorModel
import com.syrino.android.models.component.composite.PaymentSelectorModel
import com.syrino.android.models.component.composite.PriceBreakdownModel
import com.syrino.android.models.component.generic.CollapsibleContainerModel
import com.syrino.android.models.data.BillingAddress
import com.syrino.android.models.data.Card
import com.syrino.android.models.data.PriceBreakdownPayload
import com.syrino.android.models.data.SpaceInfo
import com.syrino.android.models.json.data.ListData
import com.syrino.android.models.json.data.finance.BillingCountryData
import com.syrino.android.models.json.data.finance.BundleData
import com.syrino.android.models.json.data.finance.CustomerData
import com.syrino.android.models.json.data.finance.PlanData
import com.syrino.android.models.json.data.finance.PurchasedBundleData
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.PaymentController
import com.syrino.android.presenters.callbacks.MNAction
import com.syrino.android.presenters.callbacks.MNConsumer
import com.syrino.android.presenters.network.CommandError
import com.syrino.android.presenters.network.NetworkPresenter
import com.syrino.android.presenters.utils.BroadcastUtil
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.utils.PaymentUtils
import com.syrino.android.views.component.composite.BillingSelectorComposite
import com.syrino.android.views.component.composite.PaymentSelectorComposite
import com.syrino.android.views.component.composite.PriceBreakdownComposite
import com.syrino.android.views.component.composite.PriceBreakdownDriver
import com.syrino.android.views.component.generic.CollapsibleContainerComponent
import com.syrino.android.views.component.generic.DividerComponent
import com.syrino.android.views.component.generic.PlaceholderComponent
import com.syrino.android.views.dialogs.component.FullScreenContainerDialog
import com.syrino.android.views.navigation.FragmentNavigator
import com.syrino.android.views.navigation.PopupNavigation
import com.syrino.android.views.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

@PopupNavigation
class PaymentConfirmFragment : BasePaymentFragment<PaymentConfirmFragment>() {

    //region Properties
    private val space: SpaceInfo get() = SpaceInfo.createFromCurrentNetwork()

    /**
     * Stays null until renderPaymentSections builds it. submitPurchase, buyBundle and the purchase
     * and expansion callbacks dereference it with !!, so they may only run after the sections are
     * rendered.
     */
    private var priceBreakdownDriver: PriceBreakdownDriver? = null
    /**
     * Created once per fragment. buildSectionSummary matches a section against these fields to
     * choose its summary text.
     */
    private val billingSelector: BillingSelectorComposite = BillingSelectorComposite(BillingSelectorModel())
    internal val paymentSelector: PaymentSelectorComposite = PaymentSelectorComposite(PaymentSelectorModel())
    private val priceBreakdown: PriceBreakdownComposite = PriceBreakdownComposite(PriceBreakdownModel())

    /**
     * The address the user enters as a new one. onBillingCountriesFetched presets its country, and
     * each billing expansion hands it to the selector as newAddress.
     */
    private var billingAddress: BillingAddress = BillingAddress.empty()
    /**
     * Starts empty and is replaced by fetchCustomerData. It supplies the saved address, the saved
     * card and the price-breakdown payload.
     */
    private var customerData: CustomerData = CustomerData()
    /**
     * Stays empty until the countries fetch succeeds. Free plans render without that fetch.
     */
    private var billingCountries: List<BillingCountryData> = emptyList()
    //endregion

    //region Helpers
    private fun needsBillingAddress(): Boolean {
        // A free plan never needs an address. A paid plan needs one only when the current space
        // requires it.
        return !selectedPlan.isFree() &&
            space.isBillingAddressRequired()
    }

    /**
     * Uses the customer's saved address when it is chosen in the billing section. When the billing
     * section is not shown, the saved card's selection decides instead. Example: a paid plan in a
     * space that requires no address, with the saved card chosen, returns the customer's address;
     * otherwise it returns the in-progress billingAddress.
     */
    private fun resolveBillingAddress(): BillingAddress {
        return if ((needsBillingAddress() && billingSelector.savedAddressSelected())
            || (!needsBillingAddress() && paymentSelector.savedCardSelected())) {
            BillingAddress.createFromCustomer(customerData)
        } else {
            billingAddress
        }
    }

    // The address counts as valid when it is full, or, if no full address is required, when either the card is valid or the address is partial
    private fun hasValidPaymentAndBilling(): Boolean {
        val hasValidAddress = resolveBillingAddress().isFull() ||
            (!space.isBillingAddressRequired() &&
                (paymentSelector.isSelectedCardValid || resolveBillingAddress().isPartial()))
        // && binds tighter than ||, so a free plan is always valid. A paid plan needs both the
        // address check and a valid selected card. Example: a paid plan, no address required, a
        // valid card and an empty address gives true through the card branch.
        return selectedPlan.isFree() || hasValidAddress && paymentSelector.isSelectedCardValid
    }
    //endregion

    //region Lifecycle
    override fun onCreateFragmentModel(): FragmentModel = fragmentModel ?: super.onCreateFragmentModel()

    override fun onFragmentResult(requestId: String, result: Serializable?) {
        super.onFragmentResult(requestId, result)
        // Each fragment result, with its request id, is passed on after the base class handles it.
        PaymentController.handleStripeCallback(this, requestId, result)
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        setTitle(PaymentUtils.getConfirmationPageTitle(selectedPlan))

        // Free plans render at once with no fetching, so billingCountries and customerData stay
        // empty. The billing section is skipped because needsBillingAddress is false.
        if (selectedPlan.isFree()) {
            renderPaymentSections()
            return
        }

        // The spinner stays in the body until onBodyPrepared removes it after every task has
        // finished.
        val placeholder = PlaceholderComponent.darkSpinnerTallPlaceholder()
        addBodyComponent(placeholder)

        val executor = ParallelExecutor()
        executor.addTask(ParallelExecutor.ParallelTask("Fetching countries list", true) { action, errorConsumer ->
            fetchBillingCountries(this, action, errorConsumer)
        })
        // The customer fetch is added only while no customer data is loaded, so a repeated setup
        // reuses data it already has.
        if (customerData.isEmpty() && !selectedPlan.isFree()) {
            executor.addTask(ParallelExecutor.ParallelTask("Fetching card data", false) { action, errorConsumer ->
                fetchCustomerData(this@PaymentConfirmFragment, action, errorConsumer)
            })
        }
        // On success the sections are rendered. On error only the error dialog is shown here, and
        // the placeholder is not removed.
        executor.execute(
            { onBodyPrepared(this, placeholder) },
            { showFetchError(it) }
        )
    }

    /**
     * Changes only the section model's header state. Expanding clears the header error and the
     * summary; collapsing folds the section and sets its summary text from buildSectionSummary.
     */
    private fun setSectionExpanded(section: CollapsibleContainerComponent<*, *>, expanded: Boolean) {
        if (expanded) {
            with(section.model as CollapsibleContainerModel) {
                hasHeaderError = false
                clearContentSummary()
            }
        } else {
            (section.model as CollapsibleContainerModel).collapseAndSetContentSummary(buildSectionSummary(section))
        }
    }

    /**
     * Billing shows its primary address line, or the "edit" text if that line is blank. Payment
     * shows an "ending in" text with the last digits, or "edit". Any other section, such as the
     * price breakdown, gets an empty summary.
     */
    private fun buildSectionSummary(section: CollapsibleContainerComponent<*, *>): String {
        val editText = com.syrino.android.extensions.getString(R.string.edit)
        return when (section) {
            billingSelector -> {
                billingSelector.getCurrentlySelectedAddress().getAddressLinePrimary().getIfNotBlank(editText)
            }
            paymentSelector -> {
                val lastDigits = paymentSelector.getSelectedCardLast4Digits()
                if (lastDigits.isNotBlank()) {
                    getStringTemplate(R.string.ending_in_template, lastDigits)
                } else {
                    editText
                }
            }
            else -> ""
        }
    }

    private fun renderPaymentSections() {
        val plan = selectedPlan
        val bundle = bundle

        val address = billingSelector
        val payment = paymentSelector

        // Sets which section opens first. Billing opens when an address is needed and none is
        // saved; payment opens for a paid plan only if billing is closed and no card is saved; the
        // breakdown opens when neither does. Example: a required address that is saved and no
        // saved card opens only the payment section.
        var isBillingSectionExpanded = needsBillingAddress() && !address.model.hasSavedAddress()
        var isPaymentSectionExpanded = !plan.isFree() &&
            !isBillingSectionExpanded &&
            !payment.model.hasSavedCard()

        if (needsBillingAddress()) {
            address.withVerticalMarginRes(R.dimen.pixel_4dp)
            address.withHorizontalMarginsRes(R.dimen.pixel_8dp)
            with(address.model) {
                isExpanded = isBillingSectionExpanded
                setSectionExpanded(address, isExpanded)
                contrastStyle = 0
                requiresFullAddress = space.isBillingAddressRequired()
                savedAddress = BillingAddress.createFromCustomer(customerData)
                countriesList = billingCountries

                // Expanding the billing section runs onBillingExpansionChanged, and its Next
                // button runs onBillingNextClicked.
                preExpansionListener = MNAction { onBillingExpansionChanged(address.model, address, this@PaymentConfirmFragment) }
                nextButtonClickListener = MNConsumer { onBillingNextClicked(address.model, plan, this@PaymentConfirmFragment, it) }
            }

            addBodyComponent(address)
            address.renderAndPopulate()
        }

        if (!plan.isFree()) {
            // A saved card is set only when the customer has one, so the selector otherwise keeps
            // its own default.
            if (customerData.getHasCard()) {
                payment.model.savedCard = customerData.getCard()
            }
            payment.withVerticalMarginRes(R.dimen.pixel_4dp)
            payment.withHorizontalMarginsRes(R.dimen.pixel_8dp)
            with(payment.model) {
                isExpanded = isPaymentSectionExpanded
                setSectionExpanded(payment, isExpanded)
                contrastStyle = 0
                // Gets the address resolved at render time. onPaymentExpansionChanged refreshes it
                // on every later expansion.
                setBillingAddress(resolveBillingAddress())
                countriesList = billingCountries
                // Tax information is collected only in spaces that do not require a full billing
                // address.
                isCollectTaxInformation = !space.isBillingAddressRequired()

                preExpansionListener = MNAction { onPaymentExpansionChanged(payment.model, payment, this@PaymentConfirmFragment) }
                nextButtonClickListener = MNConsumer { onPaymentNextClicked(this@PaymentConfirmFragment, payment.model, it) }
            }

            addBodyComponent(payment)
            payment.renderAndPopulate()
        } else {
            // A free plan gets a spacer in place of the payment section.
            val divider = DividerComponent.spaceDivider(getDp(R.dimen.pixel_32dp))
            addBodyComponent(divider)
        }

        // The driver wraps the breakdown composite with a payload built from the bundle, the plan
        // and the customer data. Confirm starts submitPurchase, and the plan toggle replaces
        // selectedPlan.
        priceBreakdownDriver = PriceBreakdownDriver(
            priceBreakdown,
            PriceBreakdownPayload.create(bundle, plan, customerData),
            true,
            0
        )
            .setOnConfirmClickListener { onConfirmClicked(this@PaymentConfirmFragment, it) }
            .setOnToggleListener { onPlanToggled(this@PaymentConfirmFragment, it) }
        with(priceBreakdown) {
            withTopMarginRes(R.dimen.pixel_4dp)
            withBottomMarginRes(R.dimen.pixel_24dp)
            withHorizontalMarginsRes(R.dimen.pixel_8dp)
            with(model) {
                // Opens the breakdown only when both other sections start collapsed, so at most
                // one section is open at first. A free plan starts with it open.
                isExpanded = !isBillingSectionExpanded && !isPaymentSectionExpanded
            }
        }
        // The validity flag is passed to the driver before the first populate.
        priceBreakdownDriver!!.apply {
            setHasValidPaymentAndBillingData(hasValidPaymentAndBilling())
            populate(false)
        }
        // Runs after the breakdown's expansion is decided. Collapsing it sets an empty summary,
        // because buildSectionSummary returns "" for this section.
        setSectionExpanded(priceBreakdown, priceBreakdown.model.isExpanded)
        priceBreakdown.model.preExpansionListener = MNAction { onPriceBreakdownExpansionChanged(priceBreakdown, this@PaymentConfirmFragment) }

        addBodyComponent(priceBreakdown)
        priceBreakdown.renderAndPopulate()
    }
    //endregion

    //region Purchase flow
    private fun submitPurchase() {
        val plan = selectedPlan

        AppUtil.hideKeyboard()
        AppUtil.clearCurrentFocus()

        if (!plan.isFree()) {
            // The card form is locked while the purchase runs. It is unlocked again on a
            // card-validation failure or a purchase failure, but not on success.
            paymentSelector.setCardFormReadOnly(true)
        }

        Timber.d("Beginning Purchase Process...")
        priceBreakdownDriver!!.toggleBusy(true)

        // No new card is needed when the plan is free or the saved card is chosen, so the purchase
        // runs without one.
        if (plan.isFree() || paymentSelector.savedCardSelected()) {
            Timber.d("Payment method already saved or not required. Executing purchase...")
            buyBundle(null)
            return
        }

        // If building or validating the card yields null, the busy state and the form lock are
        // undone so the user can fix the card.
        val card = PaymentController.buildAndValidateCard(paymentSelector, this)

        if (card.isNotNull()) {
            buyBundle(card)
        } else {
            priceBreakdownDriver!!.toggleBusy(false)
            paymentSelector.setCardFormReadOnly(false)
        }
    }

    private fun buyBundle(card: Card?) {
        val plan = selectedPlan
        val bundle = bundle

        Timber.d("Buying Bundle [%s] with selected plan [%s]...", bundle.getName(), plan.getName())
        priceBreakdownDriver!!.toggleBusy(true)
        AppUtil.hideKeyboard()

        // A bundle already purchased but pending cancellation counts as a resubscription, which
        // only changes the success toast text.
        val isResubscribe: Boolean = bundle is PurchasedBundleData && bundle.isPendingCancellation
        // Success goes to onBundleBuyOrCancel and failure to onPurchaseFailed.
        PaymentController.buyBundle(
            this,
            bundle,
            plan.getId(),
            card,
            { onBundleBuyOrCancel(this, isResubscribe, bundle) },
            { onPurchaseFailed(this, bundle, it) })
    }
    //endregion

    //region Components
    internal class TaxIdErrorConsumer<T>(private val fragment: PaymentConfirmFragment) : MNConsumer<T> {
        /**
         * Passed to fetchTaxIfNeeded. The value is cast to Boolean unchecked, so a non-Boolean
         * value throws ClassCastException. false shows the tax-id error on the payment selector
         * and true clears it.
         */
        override fun acceptThrows(t: T) {
            @Suppress("UNCHECKED_CAST")
            onTaxIdValidated(t as Boolean)
        }

        private fun onTaxIdValidated(isValid: Boolean) {
            fragment.paymentSelector.toggleTaxIdError(!isValid)
        }

    }
    //endregion

    //region Callbacks
    companion object {
        /**
         * Stores the bundle and the plan as serializable arguments under the keys "bundle" and
         * "plan". The Bundle created here is android.os.Bundle, not BundleData.
         */
        fun create(bundle: BundleData, plan: PlanData): PaymentConfirmFragment = PaymentConfirmFragment().apply {
            arguments = (arguments ?: Bundle()).apply {
                mapOf<String, Serializable>(
                    "bundle" to bundle,
                    "plan" to plan
                ).forEach {
                    this.putSerializable(it.key, it.value)
                }
            }
        }

        private fun fetchBillingCountries(fragment: PaymentConfirmFragment, action: MNAction, errorConsumer: MNConsumer<CommandError>) {
            NetworkPresenter.getBillingCountries(
                fragment,
                MNConsumer { onBillingCountriesFetched(fragment, action, it) },
                errorConsumer
            )
        }

        /**
         * Keeps the full list and presets the first country marked current into billingAddress. If
         * none is marked, the address country is unchanged. action.run then reports this task done
         * to the executor.
         */
        private fun onBillingCountriesFetched(fragment: PaymentConfirmFragment, action: MNAction, listData: ListData) {
            fragment.billingCountries = listData.items
            listData.items
                .firstOrNull { it.isCurrent }
                ?.let { fragment.billingAddress.setCountry(it) }

            action.run()
        }

        private fun fetchCustomerData(fragment: PaymentConfirmFragment, action: MNAction, errorConsumer: MNConsumer<CommandError>) {
            // On success the data is stored and the task is reported done through
            // onCustomerDataFetched.
            PaymentController.fetchCustomerData(MNConsumer { onCustomerDataFetched(fragment, action, it) })
        }

        private fun onCustomerDataFetched(fragment: PaymentConfirmFragment, action: MNAction, it: CustomerData) {
            fragment.customerData = it
            action.run()
        }

        /**
         * The sections are added before the placeholder is removed.
         */
        private fun onBodyPrepared(fragment: PaymentConfirmFragment, placeholder: PlaceholderComponent) {
            fragment.renderPaymentSections()
            fragment.removeBodyComponent(placeholder)
        }

        private fun showFetchError(it: CommandError) {
            DialogUtil.showError(it)
        }

        /**
         * On expansion, validation is rerun if an earlier collapse flagged an error and a new
         * address is in use; the in-progress address is passed in and the other sections collapse.
         * On collapse, the header error is set when the selected address is not full.
         */
        private fun onBillingExpansionChanged(model: BillingSelectorModel, address: BillingSelectorComposite, fragment: PaymentConfirmFragment) {
            if (model.isExpanded) {
                if (model.hasHeaderError && !address.savedAddressSelected()) {
                    address.performValidation()
                }
                address.model.newAddress = fragment.billingAddress
                fragment.setSectionExpanded(fragment.paymentSelector, false)
                fragment.setSectionExpanded(fragment.priceBreakdown, false)
                fragment.setSectionExpanded(address, true)
            } else {
                model.hasHeaderError = !address.getCurrentlySelectedAddress().isFull()
            }
        }

        /**
         * Collapses billing and opens the next section: the breakdown for a free plan, otherwise
         * payment. It first scrolls to that section.
         */
        private fun onBillingNextClicked(model: BillingSelectorModel, plan: PlanData, fragment: PaymentConfirmFragment, it: BillingSelectorModel) {
            model.isExpanded = false
            val next: CollapsibleContainerComponent<*, *> = if (plan.isFree()) fragment.priceBreakdown else fragment.paymentSelector
            fragment.scrollToView(next.rootView)
            next.toggleExpansion(true)
        }

        /**
         * Mirrors the billing handler. On expansion it refreshes the resolved address; on collapse
         * it flags a header error when the selected card is not valid.
         */
        private fun onPaymentExpansionChanged(model: PaymentSelectorModel, payment: PaymentSelectorComposite, fragment: PaymentConfirmFragment) {
            if (model.isExpanded) {
                if (model.hasHeaderError && !payment.savedCardSelected()) {
                    payment.performValidation()
                }
                model.setBillingAddress(fragment.resolveBillingAddress())
                fragment.setSectionExpanded(fragment.billingSelector, false)
                fragment.setSectionExpanded(fragment.priceBreakdown, false)
                fragment.setSectionExpanded(payment, true)
            } else {
                model.hasHeaderError = !fragment.paymentSelector.isSelectedCardValid
            }
        }

        /**
         * Moves on only when the saved card is chosen or the new card passes validation. Otherwise
         * the section stays open.
         */
        private fun onPaymentNextClicked(fragment: PaymentConfirmFragment, model: PaymentSelectorModel, it: PaymentSelectorModel) {
            if (fragment.paymentSelector.savedCardSelected() ||
                fragment.paymentSelector.performValidation()) {
                model.isExpanded = false
                val next = fragment.priceBreakdown
                fragment.scrollToView(next.rootView)
                next.toggleExpansion(true)
            }
        }

        private fun onConfirmClicked(fragment: PaymentConfirmFragment, it: PlanData) {
            Timber.d("Confirm Button Clicked from Driver")
            fragment.submitPurchase()
        }

        /**
         * Replaces only selectedPlan. No section is rebuilt here.
         */
        private fun onPlanToggled(fragment: PaymentConfirmFragment, it: PlanData) {
            fragment.selectedPlan = it
        }

        /**
         * On expansion, the work waits for the breakdown's next layout. It then collapses the
         * other sections, refreshes the billing info and the validity flag, requests tax data when
         * the resolved address is partial, and repopulates the driver.
         */
        private fun onPriceBreakdownExpansionChanged(priceBreakdown: PriceBreakdownComposite, fragment: PaymentConfirmFragment) {
            if (priceBreakdown.model.isExpanded) {
                AppUtil.hideKeyboard()
                priceBreakdown.rootView.apply {
                    doOnNextLayout {
                        fragment.setSectionExpanded(fragment.billingSelector, false)
                        fragment.setSectionExpanded(fragment.paymentSelector, false)
                        fragment.setSectionExpanded(priceBreakdown, true)
                        fragment.priceBreakdownDriver!!.apply {
                            updateBillingInfo(fragment.resolveBillingAddress())
                            setHasValidPaymentAndBillingData(fragment.hasValidPaymentAndBilling())
                            if (fragment.resolveBillingAddress().isPartial()) {
                                fetchTaxIfNeeded(TaxIdErrorConsumer(fragment))
                            }
                            populate(false)
                        }
                    }
                }
            }
        }

        private fun onBundleBuyOrCancel(fragment: PaymentConfirmFragment, isResubscribe: Boolean, bundle: BundleData) {
            // Success handling waits for PaymentController.onBundleBuyOrCancel to invoke it.
            PaymentController.onBundleBuyOrCancel { onPurchaseSucceeded(fragment, isResubscribe, bundle) }
        }

        /**
         * Clears the busy state, sets a return intent with the success extra, sends the local
         * success broadcast and dismisses any full-screen container dialog. It then shows a toast
         * naming the bundle, worded for a resubscription or a new purchase.
         */
        private fun onPurchaseSucceeded(fragment: PaymentConfirmFragment, isResubscribe: Boolean, bundle: BundleData) {
            Timber.d("Purchase Successful")
            fragment.priceBreakdownDriver!!.toggleBusy(false)
            FragmentNavigator.setReturnIntent(Intent().putExtra("Key::payment_success", true))
            BroadcastUtil.sendLocalBroadcast("event:data:payment_success", Bundle())
            FullScreenContainerDialog.forceDismissIfShowing()
            ToastUtil.showDefault(getStringTemplate(iff(isResubscribe, R.string.resubscribed_template, R.string.just_purchased_template), bundle.getName()))
            PaymentUtils.showPaymentCoachmarkIfNeeded()
        }

        private fun onPurchaseFailed(fragment: PaymentConfirmFragment, bundle: BundleData, it: CommandError) {
            // Status 410 is treated as the plan no longer being available, and dismissing that
            // info dialog also closes the full-screen container dialog. Any other error is logged
            // and shown. Both paths first clear the busy state and unlock the form.
            if (it.isStatus(410)) {
                fragment.priceBreakdownDriver!!.toggleBusy(false)
                fragment.paymentSelector.setCardFormReadOnly(false)
                DialogUtil.showInfo(
                    getStringTemplate(R.string.plan_no_longer_available_template, bundle.getName())
                ) { dismissDialog() }
            } else {
                Timber.w("Could not purchase the bundle: %s", it.message)
                fragment.priceBreakdownDriver!!.toggleBusy(false)
                fragment.paymentSelector.setCardFormReadOnly(false)
                DialogUtil.showError(it)
            }
        }

        private fun dismissDialog() {
            FullScreenContainerDialog.forceDismissIfShowing()
        }
    }
    //endregion
}
