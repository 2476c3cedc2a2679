/*
 * Drives the payment step of external onboarding, where the user picks or enters billing details
 * and a card and then buys the bundle and plan held in ExternalOnboarding.userCredentials.
 * fetchCountriesList loads the billing countries, and the customer record when it is needed,
 * before the screen fills its sections. onBillingShouldShow and onCardShouldShow then set up the
 * two collapsible selectors from that data, and selectedAddress and canBuy read those selectors
 * back. goToComplete checks the card and hands the purchase to executePurchaseAndContinue, while
 * beginMoreBuyingOptions leaves for plan modification, first offering to save a newly typed card.
 */
package com.syrino.android.features.onboarding.external.screens

import onboarding.external.callbacks.BillingCountriesRequest
import onboarding.external.callbacks.BillingExpansionAction
import onboarding.external.callbacks.BundleBuyAction
import onboarding.external.callbacks.CardSaveIntentConsumer
import onboarding.external.callbacks.PaymentValidationAction
import onboarding.external.callbacks.PrivacyAcceptConsumer
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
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
import com.syrino.android.ui.utils.DialogHelper
import app.consumers2.UiActionConsumer
import app.dispatch.BiCallbackDispatcher
import app.events.indicators.IndicatorFetchConsumer
import timber.log.Timber

class ExternalPaymentFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingFragmentModel(handler)
{
    val paymentSelectorModel: PaymentSelectorModel = PaymentSelectorModel()

    val billingSelectorModel: BillingSelectorModel = BillingSelectorModel()

    val priceBreakdownModel: PriceBreakdownModel

    var customerData = CustomerData()

    var countriesList = listOf<BillingCountryData>()

    /**
     * Read once when the model is built, so shouldShowCard and onCardShouldShow keep this value
     * even if the plan in userCredentials changes later, while shouldShowBilling reads plan.isPaid
     * again on every access.
     */
    private val paidPlan = plan.isPaid

    /**
     * Must be assigned before beginMoreBuyingOptions runs, because that method reads its model and
     * an unassigned lateinit throws.
     */
    lateinit var paymentSelectorComposite: PaymentSelectorComposite

    init
    {
        // The purchase click event carries the plan id, so analytics can tell which plan was
        // bought. The secondary button is tagged as choosing a different plan.
        priceBreakdownModel = PriceBreakdownModel().apply()
        {
            showSignedInAsButton = true

            purchaseButtonModel.clickAnalyticsEventModel = ClickAnalyticsEventModel
                    .createEventModelWithCurrentSession(ClickEvent.BUY,
                        ObjectType.MEMBER_FUNNEL,
                        ObjectType.FINANCE_PAYMENTS_PLAN,
                        plan.id.toString())

            secondaryButtonModel.clickAnalyticsEventModel = ClickAnalyticsEventModel
                    .createEventModelWithCurrentSession(ClickEvent.SELECT_DIFFERENT_PLAN,
                        ObjectType.MEMBER_FUNNEL)
        }
    }

    fun fetchCountriesList(paymentFragment: ExternalPaymentFragment,
                           onSuccess: MNAction,
                           onError: MNConsumer<CommandError?>)
    {
        // Both tasks are added before execute is called, so they run as one batch reporting to the
        // same onSuccess and onError.
        ParallelExecutor().run()
        {
            addTask(ParallelExecutor.ParallelTask("Fetching countries list"
                , true, BillingCountriesRequest(paymentFragment, this@ExternalPaymentFragmentModel)))
            // The customer fetch is skipped when customerData already holds data or the plan is
            // free, so a free plan only loads countries.
            if (customerData.isEmpty() && plan.isPaid)
            {
                addTask(ParallelExecutor.ParallelTask("Fetching customer data",
                    false, BiCallbackDispatcher(this@ExternalPaymentFragmentModel, 3)))
            }
            execute(onSuccess, onError)
        }
    }

    /**
     * The getter runs on every access and changes the model returned by super each time, so back
     * visibility always follows the current strategy and Next stays hidden. If super returns null,
     * this returns null.
     */
    override val footerModel: ExternalOnboardingFooterModel?
        get() = super.footerModel?.apply()
        {
            isBackButtonVisible = strategy.canGoBack()
            isNextButtonVisible = false
        }

    val selectedAddress: BillingAddress
        get()
        {
            // When billing is shown, the saved-address choice in the billing selector decides.
            // Otherwise the saved-card choice does. For a free plan shouldShowBilling is false, so
            // only savedCardSelected matters. Either saved choice yields an address built from
            // customerData. Any other case uses the address the user typed into userCredentials.
            if (shouldShowBilling && billingSelectorModel.savedAddressSelected()
                || !shouldShowBilling && paymentSelectorModel.savedCardSelected())
            {
                return BillingAddress.createFromCustomer(customerData)
            }
            return ExternalOnboarding.userCredentials.billingAddress
        }

    /** Business Logic */
    override fun onFooterBackClicked()
    {
        super.onFooterBackClicked()
    }

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel)
    {
        // Runs after super so these two values replace whatever the base model set.
        super.onSetupHeaderModel(model)
        model.apply {
            superTitle = fallbackHeaderSuperTitle
            subTitle = MNString.fromStringRes(R.string.payment)
        }
    }

    fun beginMoreBuyingOptions(paymentFragment: ExternalPaymentFragment)
    {
        AppUtil.hideKeyboard()
        AppUtil.clearCurrentFocus()

        Timber.d("Beginning More Buying Options Alternate Flow...")

        val userCredentials = ExternalOnboarding.userCredentials

        footerModel?.also {
            // The save prompt appears only when a new card is in use, meaning no saved card is
            // selected, the form holds enough input and the bundle is not free. The footer's
            // action button shows as busy while the prompt is open.
            if (!paymentSelectorComposite.model.savedCardSelected() && paymentSelectorModel.isSufficientlyDirty() && !userCredentials.bundle.isFree())
            {
                Timber.d("New payment information found. Showing Save Card prompt...")

                it.isActionButtonShown = true

                it.isActionButtonBusy = true

                DialogHelper.showSavePaymentPrompt(CardSaveIntentConsumer(this@ExternalPaymentFragmentModel,
                    paymentFragment,
                    it,
                    userCredentials))
            }
            else
            {
                // With no prompt to show, any temporary card id is cleared before moving on, so
                // plan modification does not inherit a half-entered card.
                userCredentials.clearTemporaryCardId()

                beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION)
            }
        }
    }

    /**
     * Confirm tapped: buys with the saved card, or with no card for a free plan, otherwise with the
     * new card once it validates. Onboarding moves on only after the purchase succeeds.
     */
    fun goToComplete()
    {
        // Throws if the handler is not an ExternalPaymentFragment.
        val paymentFragment = handler as ExternalPaymentFragment
        AppUtil.hideKeyboard()
        AppUtil.clearCurrentFocus()
        // The card form is locked only for paid plans. onProcessingComplete unlocks it and clears
        // the busy state in every case, and it must run on each exit path.
        if (plan.isPaid) paymentFragment.paymentSelector.setCardFormReadOnly(true)
        Timber.d("Beginning Purchase Process...")
        paymentFragment.priceBreakdownDriver?.toggleBusy(true)
        val onProcessingComplete = MNAction {
            paymentFragment.priceBreakdownDriver?.toggleBusy(false)
            paymentFragment.paymentSelector.setCardFormReadOnly(false)
        }
        // A free plan or a saved card needs no card object, so null is passed and validation is
        // skipped.
        if (plan.isFree || paymentFragment.paymentSelector.model.savedCardSelected())
        {
            executePurchaseAndContinue(paymentFragment, null, onProcessingComplete)
            return
        }
        val card = PaymentController.buildAndValidateCard(paymentFragment.paymentSelector, paymentFragment)
        // When validation fails, onProcessingComplete runs at once so the screen does not stay
        // busy.
        if (card != null) executePurchaseAndContinue(paymentFragment, card, onProcessingComplete) else onProcessingComplete.run()
    }

    fun canBuy(): Boolean
    {
        // && binds tighter than ||, so this reads as isFree || ((isFull || (!required &&
        // (cardValid || isPartial))) && cardValid). Every paid plan therefore needs a valid card.
        // For example, a paid plan with billing not required, a partial address and a valid card
        // returns true, while a full address with an invalid card returns false.
        return plan.isFree ||
                (selectedAddress.isFull ||
                        !space.isBillingAddressRequired &&
                        (paymentSelectorModel.isSelectedCardValid() ||
                                selectedAddress.isPartial)) &&
                paymentSelectorModel.isSelectedCardValid()
    }

    fun executePurchaseAndContinue(paymentFragment: MBFragment,
                                   card: Card?,
                                   onProcessingComplete: MNAction)
    {
        Timber.d("Buying Bundle [%s] with selected plan [%s]...",
            bundle.name,
            plan.name)

        // onProcessingComplete goes to both the success action and the failure consumer, so the
        // busy and read-only state is undone on either outcome. The card is null for free plans
        // and saved cards.
        PaymentController.buyBundle(paymentFragment,
            bundle,
            plan.id,
            card,
            null,
            BundleBuyAction(paymentFragment, this, onProcessingComplete),
            IndicatorFetchConsumer(1, onProcessingComplete, paymentFragment, this))
    }

    val shouldShowBilling: Boolean
        get() = plan.isPaid && space.isBillingAddressRequired

    val shouldShowCard: Boolean
        get() = paidPlan

    fun onBillingShouldShow(billingContainer: CollapsibleContainerComponent<*, *>,
                            paymentContainer: CollapsibleContainerComponent<*, *>,
                            onGetContentSummary: (CollapsibleContainerComponent<*, *>) -> String,
                            onOpenView: () -> Unit)
    {
        (billingContainer as BillingSelectorComposite).apply composite@{
            billingSelectorModel.apply {
                // The billing section opens only when billing is shown and no saved address exists
                // to use instead.
                isExpanded = shouldShowBilling && !hasSavedAddress()
                handleExpansion(
                    billingContainer,
                    isExpanded,
                    onGetContentSummary)
                contrastStyle = 1
                requiresFullAddress = space.isBillingAddressRequired
                // Built from whatever customerData holds at this moment, so the customer fetch in
                // fetchCountriesList must have finished for a saved address to appear.
                savedAddress = BillingAddress.createFromCustomer(customerData)
                // This assigns the current list reference. Assigning a new list to countriesList
                // later does not reach the selector.
                countriesList = this@ExternalPaymentFragmentModel.countriesList
                preExpansionListener = BillingExpansionAction(
                    this,
                    billingContainer,
                    paymentContainer,
                    onGetContentSummary,
                    this@composite)
                nextButtonClickListener = UiActionConsumer(3, billingSelectorModel, onOpenView)
            }
        }
    }

    fun onCardShouldShow(paymentContainer: CollapsibleContainerComponent<*, *>,
                         billingContainer: CollapsibleContainerComponent<*, *>,
                         onGetContentSummary: (CollapsibleContainerComponent<*, *>) -> String,
                         onOpenView: () -> Unit)
    {
        (paymentContainer as PaymentSelectorComposite).apply composite@{
            paymentSelectorModel.apply {
                // The card section opens only for a paid plan with no saved card, and not while
                // the billing section is the one open. For example, with a paid plan, billing
                // required and no saved address, billing is expanded and this section stays
                // collapsed.
                isExpanded = paidPlan && !(shouldShowBilling && !billingSelectorModel.hasSavedAddress()) && !hasSavedCard()
                handleExpansion(
                    paymentContainer,
                    isExpanded,
                    onGetContentSummary)
                contrastStyle = 1
                // selectedAddress is evaluated here once, so this value reflects the selector
                // state at setup time.
                billingAddress = selectedAddress
                countriesList = this@ExternalPaymentFragmentModel.countriesList
                // Tax details are collected on the card form only when the space does not require
                // a full billing address.
                collectTaxInformation = !space.isBillingAddressRequired
                preExpansionListener = PaymentValidationAction(
                    this,
                    this@composite,
                    this@ExternalPaymentFragmentModel,
                    billingContainer,
                    onGetContentSummary,
                    paymentContainer)
                nextButtonClickListener = PrivacyAcceptConsumer(this@ExternalPaymentFragmentModel, this@composite, this, onOpenView, 0)
            }
        }
    }

    override val screen: ExternalOnboardingScreen
        get() = ExternalOnboardingScreen.PAYMENT_CONFIRMATION

    val space: OwnableSpace
        get() = Network.current()

    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel
        get() = ViewScreenAnalyticsEventModel
                .createEventModelWithCurrentSession(ViewScreenEvent.PAYMENT_CONFIRM,
                    ObjectType.MEMBER_FUNNEL)

    val bundle: BundleData
        get() = ExternalOnboarding.userCredentials.bundle

    val plan: PlanData
        get() = ExternalOnboarding.userCredentials.plan
}
