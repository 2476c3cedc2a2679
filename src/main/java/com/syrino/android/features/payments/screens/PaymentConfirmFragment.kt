/*
 * Lets the user confirm buying a bundle under a chosen plan. The screen has an optional
 * billing-address section, a card section for paid plans, and a price breakdown. When the plan is
 * paid, onSetupComponents first loads the country list behind a spinner, and loads customer data
 * too if none is held, then calls buildContent. Each section's expand and next-button listeners
 * rewrite its collapsed summary and push the current billing address and a validity flag into the
 * PriceBreakdownDriver. That driver is created last in buildContent. purchaseBundle hands the
 * purchase to PaymentController and routes its success or failure to the handlers below.
 */
package com.syrino.android.features.payments.screens

import android.os.Bundle
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.utils.DialogUtil
import java.net.HttpURLConnection
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import payment.callbacks.PurchaseSuccessAction
import app.dispatch3.TaggedCallback
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.extensions.getIfNotBlank
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.payments.components.BillingSelectorComposite
import com.syrino.android.features.payments.components.BillingSelectorModel
import com.syrino.android.features.payments.components.PaymentSelectorComposite
import com.syrino.android.features.payments.components.PaymentSelectorModel
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.components.PriceBreakdownModel
import com.syrino.android.features.payments.data.BillingAddress
import com.syrino.android.features.payments.data.Card
import com.syrino.android.features.payments.data.PriceBreakdownPayload
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.CollapsibleContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.PlaceholderComponent
import java.io.Serializable
import java.util.LinkedHashMap
import timber.log.Timber

class PaymentConfirmFragment : BasePaymentFragment<PaymentConfirmFragment>(), DisableSpaceContext
{
    override fun isPopupNavigation(): Boolean
    {
        return true
    }

    // This stays null until buildContent assigns it. Every later use in this class dereferences it
    // with !!, so nothing here may reach it before buildContent has run.
    internal var priceBreakdownDriver: PriceBreakdownDriver? = null
    internal val billingSelector =
        BillingSelectorComposite(BillingSelectorModel())
    internal val paymentSelector =
        PaymentSelectorComposite(PaymentSelectorModel())
    internal val priceBreakdown = PriceBreakdownComposite(PriceBreakdownModel())
    // One empty address instance is created here and reused. currentBillingAddress returns it
    // whenever no saved address applies.
    internal val emptyAddress = BillingAddress.empty()
    // Starts empty. onSetupComponents replaces it with fetched customer data, and skips that fetch
    // when it is already non-empty.
    internal var customer: CustomerData = CustomerData()
    // Filled by the countries fetch, then handed to both selectors' models in buildContent.
    internal var countries: List<BillingCountryData> = emptyList()

    override fun onFragmentResult(
        requestId: String,
        result: Serializable?
    )
    {
        super.onFragmentResult(requestId, result)
        // Every fragment result reaches PaymentController.handleStripeCallback after the base
        // class handling, whatever its request id.
        PaymentController.handleStripeCallback(this, requestId, result)
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        setTitle(PaymentUtils.getConfirmationPageTitle(selectedPlan))
        // A plan that is not paid goes straight to buildContent with no fetch. In that case
        // countries stays empty and customer keeps whatever it held.
        if (selectedPlan.isNotPaid())
        {
            buildContent()
        }
        else
        {
            val spinner: PlaceholderComponent =
                PlaceholderComponent.darkSpinnerTallPlaceholder()
            addBodyComponent(spinner)
            // The countries lookup and the optional customer lookup are added to one
            // ParallelExecutor. The spinner is only swapped for content from execute's success
            // callback.
            val pe = ParallelExecutor()
            pe.addTask(
                ParallelExecutor.ParallelTask(
                    "Fetching countries list",
                    true,
                    { onSuccess, onError ->
                        NetworkPresenter.getBillingCountries(this,
                        { countryList ->
                            countries = countryList.items
                            onSuccess.run()
                        }, onError)
                    }
                ))
            // Customer data is requested only while customer is empty, so data already held is
            // reused.
            if (customer.isEmpty)
            {
                pe.addTask(ParallelExecutor.ParallelTask("Fetching card data", false, { onSuccess, onError ->
                    NetworkPresenter.getCustomerData(this, { customerData ->
                        customer = customerData
                        onSuccess.run()
                    }, onError)
                }))
            }
            pe.execute({
                removeBodyComponent(spinner)
                buildContent()
            }, { })
        }
    }

    internal fun buildContent()
    {
        val plan = selectedPlan
        val bundle = bundle

        // Show expanded container if paid plan and missing info
        val expandBillingLocationContainer =
            requiresBillingAddress() && !billingSelector.getModel().hasSavedAddress()
        // Only one section starts open. Example: a billing address is required and none is saved,
        // so billing opens and payment stays closed even without a saved card. With a saved
        // address (or none required) and no saved card on a paid plan, payment opens instead.
        val expandPaymentContainer =
            plan.isPaid() && !expandBillingLocationContainer && !paymentSelector.getModel().hasSavedCard()

        // Billing address info section
        if (requiresBillingAddress())
        {
            billingSelector.withVerticalMarginRes(R.dimen.pixel_4dp)
            billingSelector.withHorizontalMarginsRes(R.dimen.pixel_8dp)
            // The expanded flag is set first because updateSectionSummary clears the summary for
            // an open section and writes one for a closed section.
            billingSelector.getModel().isExpanded = expandBillingLocationContainer
            updateSectionSummary(billingSelector, billingSelector.getModel().isExpanded)
            billingSelector.getModel().contrastStyle = 0
            billingSelector.getModel()
                .requiresFullAddress = Network.current().isBillingAddressRequired
            billingSelector.getModel().savedAddress = BillingAddress.createFromCustomer(customer)
            billingSelector.getModel().countriesList = countries
            // Collapsing while the address is not full marks the section closed and summarises it.
            // If the address is partial, the section is re-rendered and the callback answers false
            // only when that render left no header error. An empty address, and every other case,
            // passes shouldExpand through.
            billingSelector.getModel().setPreExpansionListener(
                { shouldExpand, callback ->
                    if (!shouldExpand && !currentBillingAddress().isFull)
                    {
                        billingSelector.getModel().isExpanded = false
                        updateSectionSummary(billingSelector, billingSelector.getModel().isExpanded)
                        if (currentBillingAddress().isNotEmpty)
                        {
                            billingSelector.renderAndPopulate()
                            if (!billingSelector.getModel().hasHeaderError)
                            {
                                callback.accept(false)
                            }
                            return@setPreExpansionListener
                        }
                    }
                    callback.accept(shouldExpand)
                })
            // A newly typed address must pass validation first; on failure this returns and the
            // section stays open. When it passes, the first choice in the address group is toggled
            // and the new address becomes the saved one.
            billingSelector.getModel().nextButtonClickListener = MNConsumer(
                { component ->
                    if (!billingSelector.getModel()
                            .savedAddressSelected()
                    )
                    {
                        if (!billingSelector.performValidation())
                        {
                            return@MNConsumer
                        }
                        billingSelector.addressChoiceGroup.toggleFirst()
                        billingSelector.getModel().savedAddress =
                            billingSelector.getModel()
                                .newAddress

                    }
                    // s is always the model's newAddress. Its isFull value and the saved-selection
                    // flag go to calculate, and the callback gives that same address to the driver
                    // before repopulating it.
                    billingSelector.getModel().isExpanded = false
                    val s = billingSelector.getModel().newAddress
                    priceBreakdown.calculate(
                        {
                            priceBreakdownDriver!!.updateBillingInfo(s)
                            priceBreakdownDriver!!.populate(false)
                        },
                        billingSelector.getModel().savedAddressSelected(),
                        bundle,
                        plan,
                        s.isFull)
                })
            addBodyComponent(billingSelector)
            billingSelector.renderAndPopulate()
        }

        // Payment info section
        if (plan.isPaid())
        {
            // The saved card is set only when the customer has one; otherwise the model keeps its
            // default.
            if (customer.hasCard)
            {
                paymentSelector.getModel().setSavedCard(customer.card)
            }
            paymentSelector.withVerticalMarginRes(R.dimen.pixel_4dp)
            paymentSelector.withHorizontalMarginsRes(R.dimen.pixel_8dp)
            paymentSelector.getModel().isExpanded = expandPaymentContainer
            updateSectionSummary(paymentSelector, paymentSelector.getModel().isExpanded)
            paymentSelector.getModel().contrastStyle = 0
            paymentSelector.getModel().billingAddress = currentBillingAddress()
            paymentSelector.getModel().countriesList = countries
            // The card form collects tax information exactly when the network does not require a
            // billing address. This is the inverse of requiresFullAddress on the billing section.
            paymentSelector.getModel()
                .collectTaxInformation = !Network.current().isBillingAddressRequired
            // Same shape as the billing listener. Collapsing with an invalid selected card closes
            // and summarises the section. If a saved card exists, the section is re-rendered and
            // the callback answers false only when the saved card is not selected, then the
            // listener returns. Without a saved card, shouldExpand passes through.
            paymentSelector.getModel().setPreExpansionListener(
                { shouldExpand, callback ->
                    if (!shouldExpand && !paymentSelector.getModel()
                            .isSelectedCardValid()
                    )
                    {
                        paymentSelector.getModel().isExpanded = false
                        updateSectionSummary(paymentSelector, paymentSelector.getModel().isExpanded)
                        if (paymentSelector.getModel().hasSavedCard())
                        {
                            paymentSelector.renderAndPopulate()
                            if (!paymentSelector.getModel().savedCardSelected())
                            {
                                callback.accept(false)
                            }
                            return@setPreExpansionListener
                        }
                    }
                    callback.accept(shouldExpand)
                })
            paymentSelector.getModel().nextButtonClickListener = MNConsumer(
                { component ->
                    // A new card passes the form's checks first, as PaymentSelectorExpandConsumer
                    // has it: a failing field keeps the section open and shows its message.
                    if (!paymentSelector.getModel().savedCardSelected() && !paymentSelector.performValidation())
                    {
                        return@MNConsumer
                    }
                    // After the section closes, the driver's validity flag is recomputed before
                    // repopulating, so the breakdown reflects the chosen card.
                    paymentSelector.getModel().isExpanded = false
                    priceBreakdownDriver!!.hasValidPaymentAndBillingData = isPaymentValid()
                    priceBreakdownDriver!!.populate(false)
                })
            addBodyComponent(paymentSelector)
            paymentSelector.renderAndPopulate()
        }
        else
        {
            // A plan that is not paid gets a 32dp spacer where the card section would be.
            addBodyComponent(DividerComponent.spaceDivider(R.dimen.pixel_32dp))
        }
        // The driver is built from a payload of the bundle, plan and customer. It is created after
        // both selectors' listeners are wired, and those listeners reach it only through
        // priceBreakdownDriver!!.
        priceBreakdownDriver =
            PriceBreakdownDriver(priceBreakdown, PriceBreakdownPayload.create(bundle, plan, customer), true, 0)
                // A new card is checked by the form first; a failing field shows its message.
                .setOnConfirmClickListener(TaggedCallback(this, 15))
                .setOnToggleListener({ isToggled ->
                    updateSectionSummary(billingSelector, false)
                    updateSectionSummary(paymentSelector, false)
                    // On toggle, both sections collapse to their summaries and the driver gets the
                    // current address and validity. A partial address triggers a tax lookup whose
                    // result flags only the card section's tax-ID error.
                    priceBreakdownDriver!!.updateBillingInfo(currentBillingAddress())
                    priceBreakdownDriver!!.hasValidPaymentAndBillingData = isPaymentValid()
                    if (currentBillingAddress().isPartial)
                    {
                        priceBreakdownDriver!!.fetchTaxIfNeeded({ isTaxIdValid ->
                            paymentSelector.toggleTaxIdError(!isTaxIdValid)
                        })
                    }
                    priceBreakdownDriver!!.populate(false)
                })
        priceBreakdown.withTopMarginRes(R.dimen.pixel_4dp)
        priceBreakdown.withBottomMarginRes(R.dimen.pixel_24dp)
        priceBreakdown.withHorizontalMarginsRes(R.dimen.pixel_8dp)
        priceBreakdownDriver!!.hasValidPaymentAndBillingData = isPaymentValid()
        priceBreakdownDriver!!.populate(false)

        // Hide keyboard
        AppUtil.hideKeyboard()

        // Print info and render price breakdown
        updateSectionSummary(billingSelector, false)
        updateSectionSummary(paymentSelector, false)
        // This first pass follows the same steps as the toggle listener, except that here a failed
        // tax-ID check also sets the billing section's header error.
        priceBreakdownDriver!!.updateBillingInfo(currentBillingAddress())
        priceBreakdownDriver!!.hasValidPaymentAndBillingData = isPaymentValid()
        if (currentBillingAddress().isPartial)
        {
            priceBreakdownDriver!!.fetchTaxIfNeeded({ isTaxIdValid ->
                billingSelector.getModel().hasHeaderError = !isTaxIdValid
                paymentSelector.toggleTaxIdError(!isTaxIdValid)
            })
        }
        priceBreakdownDriver!!.populate(false)
        addBodyComponent(priceBreakdown)
        priceBreakdown.renderAndPopulate()
    }

    private fun isPaymentValid(): Boolean
    {
        // || binds looser than &&, so this reads: full address, OR (no address required AND
        // (selected card valid OR partial address)).
        val validBillingAddress =
            currentBillingAddress().isFull || !Network.current().isBillingAddressRequired &&
                    (paymentSelector.getModel().isSelectedCardValid()
                                || currentBillingAddress().isPartial)
        // A plan that is not paid is always valid. Example: address required, partial address,
        // valid card gives false, because the address is not full. Address not required, empty
        // address, valid card gives true.
        return selectedPlan.isNotPaid() || validBillingAddress && paymentSelector.getModel()
            .isSelectedCardValid()
    }

    // The customer's address is used in two cases: the billing section is in use with its saved
    // address chosen, or no billing section applies and the saved card is chosen. Every other case
    // gets the shared emptyAddress.
    internal fun currentBillingAddress(): BillingAddress
    {
        return if (requiresBillingAddress() && billingSelector.getModel().savedAddressSelected() ||
            !requiresBillingAddress() && paymentSelector.getModel().savedCardSelected()
        )
        {
            BillingAddress.createFromCustomer(customer)
        }
        else
        {
            emptyAddress
        }
    }

    private fun requiresBillingAddress(): Boolean
    {
        // True only for paid plans on networks that require a billing address. It decides whether
        // the billing section is added and which selector's choice currentBillingAddress follows.
        return selectedPlan.isPaid() && Network.current().isBillingAddressRequired
    }

    internal fun updateSectionSummary(
        component: CollapsibleContainerComponent<*, *>,
        isOpen: Boolean
    )
    {
        val summary: String
        // Open: the header error and summary are cleared. Closed: billing shows its selected
        // address's primary line, passed through getIfNotBlank with the Edit text as the argument.
        // Payment shows the ending-in text, for example for last digits 1234, or Edit when they
        // are blank. Any other component gets an empty summary.
        if (isOpen)
        {
            component.model.hasHeaderError = false
            component.model.clearContentSummary()
        }
        else
        {
            summary = resolveString(R.string.edit)
            var info = ""
            if (component == billingSelector)
            {
                info = billingSelector.currentlySelectedAddress.addressLinePrimary.getIfNotBlank(summary)
            }
            else if (component == paymentSelector)
            {
                val last4Digits = paymentSelector.selectedCardLast4Digits
                if (!last4Digits.isBlank())
                {
                    info = resolveString(R.string.ending_in_template, last4Digits)
                }
                else
                {
                    info = summary
                }
            }
            component.model.collapseAndSetContentSummary(info)
        }
    }

    internal fun purchaseBundle(card: Card?)
    {
        val plan = selectedPlan
        val bundle = bundle
        Timber.d("Buying Bundle [%s] with selected plan [%s]...", bundle.name, plan.name)
        // The busy state is set before the call. The success path does not clear it here, while
        // the failure lambda clears it before onBundlePurchaseError runs.
        priceBreakdownDriver!!.toggleBusy(true)
        AppUtil.hideKeyboard()
        // Computed before the purchase call, so the success action receives the bundle's
        // pending-cancellation state from before buying. Only a PurchasedBundleData can make it
        // true.
        val isPendingCancellation = bundle is PurchasedBundleData && bundle.isPendingCancellation
        // The card argument may be null, and the argument after it is passed as null.
        PaymentController.buyBundle(this,
            bundle,
            plan.id,
            card,
            null,
            {
                onBundlePurchaseSuccess(bundle, isPendingCancellation)
            },
            { error ->
                priceBreakdownDriver!!.toggleBusy(false)
                onBundlePurchaseError(bundle, error)
            })
    }

    private fun onBundlePurchaseSuccess(bundle: BundleData, isPendingCancellation: Boolean)
    {
        PurchaseSuccessAction(this, isPendingCancellation, bundle).run()
    }

    /**
     * A 410 means the plan is no longer offered, shown as an info dialog naming the bundle; any
     * other failure shows the error. Either way the form is usable again.
     */
    private fun onBundlePurchaseError(bundle: BundleData, error: CommandError)
    {
        priceBreakdownDriver!!.toggleBusy(false)
        paymentSelector.setCardFormReadOnly(false)
        // The info dialog's dismissal force-closes any full-screen container dialog that is
        // showing.
        if (error.isStatus(HttpURLConnection.HTTP_GONE))
        {
            DialogUtil.showInfo(
                MNString.fromStringRes(R.string.plan_no_longer_available_template, bundle.name),
                onDismissed = MNAction { FullScreenContainerDialog.forceDismissIfShowing() }
            )
        }
        else
        {
            Timber.w("Could not purchase the bundle: %s", error.message)
            DialogUtil.showError(error)
        }
    }

    companion object
    {
        fun create(
            bundle: BundleData,
            plan: PlanData
        ): PaymentConfirmFragment
        {
            // The fragment's existing arguments Bundle is reused if present, otherwise a new one
            // is made. Bundle and plan are stored under the keys "bundle" and "plan", and the
            // LinkedHashMap keeps that insertion order.
            val fragment = PaymentConfirmFragment()
            val args = fragment.arguments ?: Bundle()
            val argsMap =
                LinkedHashMap<String, Serializable>()
            argsMap["bundle"] = bundle
            argsMap["plan"] = plan
            for ((key, value) in argsMap)
            {
                args.putSerializable(key, value)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
