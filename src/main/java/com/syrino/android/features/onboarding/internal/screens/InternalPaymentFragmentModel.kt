/*
 * Runs the payment confirmation step of onboarding. It decides whether the card and billing
 * sections appear and which one opens first, loads the billing countries and, for paid plans, the
 * customer's saved data, and then runs the purchase. Plan and bundle are read live from
 * InternalOnboarding.paymentInfo, and the space from Network.current(). onCardShouldShow and
 * onBillingShouldShow copy countriesList and customerData at the moment they are called, so
 * fetchCountriesList has to store them first. onPaymentClicked needs paymentSelectorComposite,
 * which this class assigns only in the card section's next-button listener, and it hands the
 * purchase to executePurchaseAndContinue.
 */
package com.syrino.android.features.onboarding.internal.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.outline.OnLightOutlineButtonStyle
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.components.BillingSelectorComposite
import com.syrino.android.features.payments.components.BillingSelectorModel
import com.syrino.android.features.payments.components.PaymentSelectorComposite
import com.syrino.android.features.payments.components.PaymentSelectorModel
import com.syrino.android.features.payments.components.PriceBreakdownModel
import com.syrino.android.features.payments.data.BillingAddress
import com.syrino.android.features.payments.data.Card
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.CollapsibleContainerComponent
import com.syrino.android.ui.fragments.MBFragment
import app.feed.callbacks.SwitchingConsumer
import timber.log.Timber

class InternalPaymentFragmentModel(handler: SubscriptionHandler) : BaseInternalOnboardingFragmentModel(handler)
{
    val paymentSelectorModel = PaymentSelectorModel()
    val billingSelectorModel = BillingSelectorModel()
    /**
     * Set by the card section's next-button listener in onCardShouldShow; because it is lateinit,
     * reading it before that, as onPaymentClicked does, throws.
     */
    lateinit var paymentSelectorComposite: PaymentSelectorComposite
    /**
     * Stays empty until the countries request in fetchCountriesList stores its items.
     */
    var countriesList = emptyList<BillingCountryData>()
    /**
     * Replaced by fetchCountriesList only for paid plans while it reports empty; it is the source
     * of the saved address in selectedAddress and in the billing section.
     */
    var customerData = CustomerData()

    /**
     * Read once when the model is built, so shouldShowCard keeps this value even if
     * paymentInfo.plan changes later, while shouldShowBilling re-reads the plan on every access;
     * plan is a getter with no backing field, so it can be read here before its declaration.
     */
    private val paidPlan: Boolean = plan.isPaid

    val space: OwnableSpace
        get() = Network.current()

    val plan: PlanData
        get() = InternalOnboarding.paymentInfo.plan

    val bundle: BundleData
        get() = InternalOnboarding.paymentInfo.bundle

    val shouldShowBilling: Boolean
        get() = plan.isPaid && space.isBillingAddressRequired

    val shouldShowCard: Boolean
        get() = paidPlan

    /**
     * Picks the customer's saved address when the saved billing address is chosen, or, when there
     * is no billing section, when a saved card is chosen; otherwise it uses
     * paymentInfo.billingAddress. Example: a free plan has no billing section, so with no saved
     * card selected the result is paymentInfo.billingAddress.
     */
    val selectedAddress: BillingAddress
        get() = if ((shouldShowBilling && billingSelectorModel.savedAddressSelected()) ||
                !shouldShowBilling && paymentSelectorModel.savedCardSelected())
            BillingAddress.createFromCustomer(customerData)
        else
            InternalOnboarding.paymentInfo.billingAddress

    val priceBreakdownModel = PriceBreakdownModel().apply {
        secondaryButtonModel = ButtonModel().apply {
            componentStyle = OnLightOutlineButtonStyle()
            buttonText = MNString.fromStringRes(R.string.see_status)
        }
    }

    /**
     * Next is always hidden on this screen, and back shows only when strategy.canGoBack() allows
     * it.
     */
    override val footerModel: InternalOnboardingFooterModel?
        get() = super.footerModel?.apply {
            isBackButtonVisible = strategy.canGoBack()
            isNextButtonVisible = false
        }

    override val screen: InternalOnboardingScreen
        get() = InternalOnboardingScreen.PAYMENT_CONFIRMATION

    override fun onFooterBackClicked()
    {
        super.onFooterBackClicked()
    }

    fun onSecondaryButtonClicked()
    {
        goBack()
    }

    /**
     * Confirm tapped: buys with the saved card, or with no card for a free plan, otherwise with the
     * new card once it validates. The price breakdown stays busy and the card form read-only until
     * the purchase ends.
     */
    fun onPaymentClicked()
    {
        // The handler must be an InternalPaymentFragment; any other type throws ClassCastException
        // here.
        val fragment = handler as InternalPaymentFragment
        AppUtil.hideKeyboard()
        AppUtil.clearCurrentFocus()
        // Only paid plans lock the card form, but the completion action below unlocks it in every
        // case.
        if (plan.isPaid) paymentSelectorComposite.setCardFormReadOnly(true)
        fragment.priceBreakdownDriver?.toggleBusy(true)
        val onProcessingComplete = MNAction {
            fragment.priceBreakdownDriver?.toggleBusy(false)
            paymentSelectorComposite.setCardFormReadOnly(false)
        }
        // A free plan or a saved card needs no card input, so the purchase goes ahead with a null
        // card.
        if (plan.isFree || paymentSelectorComposite.model.savedCardSelected())
        {
            executePurchaseAndContinue(fragment, null, onProcessingComplete)
            return
        }
        val card = PaymentController.buildAndValidateCard(paymentSelectorComposite, fragment)
        // When validation returns null no purchase is attempted, and the busy state and form lock
        // are cleared at once.
        if (card != null) executePurchaseAndContinue(fragment, card, onProcessingComplete) else onProcessingComplete.run()
    }
    /**
     * Both outcomes run onProcessingComplete so the caller can stop its progress state. Only a
     * successful purchase goes on to the next screen; a failure shows its error here, or goes to
     * the membership status when the plan is gone.
     */
    fun executePurchaseAndContinue(paymentFragment: MBFragment, card: Card?, onProcessingComplete: MNAction)
    {
        Timber.d("Buying Bundle [%s] with selected plan [%s]...", bundle.name, plan.name)
        PaymentController.buyBundle(paymentFragment,
                                    bundle,
                                    plan.id,
                                    card,
                                    null,
                                    {
                                        // The busy state and form lock are cleared before
                                        // goForward, so they are not left set when moving on.
                                        onProcessingComplete.run()
                                        goForward()
                                    },
                                    SwitchingConsumer(3, this, onProcessingComplete))
    }

    /**
     * A free plan can always buy. A paid plan needs a valid selected card plus either a full
     * address or, when the space does not require one, any address. Example: paid plan, valid
     * card, empty address, space not requiring one: isFull is false, the second clause is true, so
     * the result is true.
     */
    fun canBuy(): Boolean
    {
        val isCardValidOrAddressPartial = paymentSelectorModel.isSelectedCardValid() || selectedAddress.isPartial
        // A full address always works; otherwise only when the space doesn't require one
        val isAddressAcceptable = selectedAddress.isFull ||
                (!space.isBillingAddressRequired && isCardValidOrAddressPartial)
        return plan.isFree ||
                isAddressAcceptable && paymentSelectorModel.isSelectedCardValid()
    }

    fun fetchCountriesList(paymentFragment: InternalPaymentFragment,
                           onSuccess: MNAction,
                           onError: MNConsumer<CommandError>)
    {
        // Each request stores its result on this model before calling task.run(), so the fields
        // are filled before the executor reports the task done; onSuccess and onError go to
        // execute.
        ParallelExecutor().apply {
            addTask(ParallelExecutor.ParallelTask("Fetching countries list", true) { task, onFailed ->
                NetworkPresenter.getBillingCountries(paymentFragment, { countries ->
                    countriesList = countries.items
                    task.run()
                }, onFailed)
            })
            // Skipped once customer data is held and for free plans, so a repeat call fetches only
            // the countries again.
            if (customerData.isEmpty && plan.isPaid)
            {
                addTask(ParallelExecutor.ParallelTask("Fetching customer data", false) { task, onFailed ->
                    NetworkPresenter.getCustomerData(paymentFragment, { data ->
                        customerData = data
                        task.run()
                    }, onFailed)
                })
            }
            execute(onSuccess, onError)
        }
    }

    fun onCardShouldShow(paymentContainer: CollapsibleContainerComponent<*, *>,
                         billingContainer: CollapsibleContainerComponent<*, *>,
                         onGetContentSummary: (CollapsibleContainerComponent<*, *>) -> String,
                         onOpenView: () -> Unit)
    {
        val paymentComposite = paymentContainer as PaymentSelectorComposite
        paymentSelectorModel.run {
            // The card section opens only when a card is shown, there is no saved card, and the
            // billing section is not the one opening first. Example: paid plan, space requiring an
            // address, no saved address: onBillingShouldShow expands billing, and this is false.
            // The two rules never expand both sections at once.
            isExpanded = shouldShowCard &&
                !(shouldShowBilling && !billingSelectorModel.hasSavedAddress()) &&
                !hasSavedCard()
            handleExpansion(paymentContainer,
                isExpanded,
                onGetContentSummary
            )
            contrastStyle = 0
            billingAddress = selectedAddress
            // Copied at call time, so a list fetched afterwards does not reach the card model.
            countriesList = this@InternalPaymentFragmentModel.countriesList
            collectTaxInformation = !space.isBillingAddressRequired
            preExpansionListener = MNAction {
                // Collapse the billing section and refresh the address used by the card
                handleExpansion(billingContainer, false, onGetContentSummary)
                // Refreshed on each expansion because the saved-address or saved-card choice may
                // have changed since setup.
                billingAddress = selectedAddress
            }
            nextButtonClickListener = MNConsumer {
                // This is the assignment that onPaymentClicked depends on.
                paymentSelectorComposite = paymentComposite
                onOpenView()
            }
        }
    }

    fun onBillingShouldShow(billingContainer: CollapsibleContainerComponent<*, *>,
                            paymentContainer: CollapsibleContainerComponent<*, *>,
                            onGetContentSummary: (CollapsibleContainerComponent<*, *>) -> String,
                            onOpenView: () -> Unit)
    {
        val billingSelectorComposite = billingContainer as BillingSelectorComposite
        billingSelectorModel.run {
            isExpanded = shouldShowBilling && !hasSavedAddress()
            handleExpansion(billingContainer,
                isExpanded,
                onGetContentSummary
            )
            contrastStyle = 0
            requiresFullAddress = space.isBillingAddressRequired
            // Built from customerData as it stands at this call, so the customer data has to be
            // loaded first.
            savedAddress = BillingAddress.createFromCustomer(customerData)
            countriesList = this@InternalPaymentFragmentModel.countriesList
            preExpansionListener = MNAction {
                // Collapse the card section while the billing section opens
                handleExpansion(paymentContainer, false, onGetContentSummary)
            }
            nextButtonClickListener = MNConsumer { onOpenView() }
        }
    }

    override fun onSetupHeaderModel(model: InternalOnboardingHeaderModel)
    {
        super.onSetupHeaderModel(model)
        model.apply {
            superTitle = fallbackBundleTitle
            subTitle = MNString.fromStringRes(R.string.payment)
        }
    }
}
