/*
 * Shows the details of one purchased plan bundle and builds its settings rows. create stores the
 * bundle as a fragment argument, onCreate reads it back into bundle, and onSetupComponents shows a
 * spinner while it requests the purchased bundle by its id. The add methods each append one group
 * of rows: billing, invoices, access, status and support. The shouldPopOnSetup flag is shared
 * between the request's error callback and later setups, so a failed load leads back out of the
 * screen instead of retrying. Fragment results are passed on to the payment controller's Stripe
 * handling.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import app.consumers.ActionRunnerConsumer
import app.dispatch6.CallbackDispatcher3
import app.dispatch11.MultiCaseConsumer
import app.dispatch11.SwitchConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.screens.ErrorHandlingConsumer
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.settings.components.SettingsLabelModel
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.constants.SubscriptionStatus
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.constants.GatesStatus
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.PlaceholderComponent
import java.io.Serializable
import timber.log.Timber

@StabilityInferred(parameters = 0)
class SettingsPlanFragment : BaseSettingsFragment<SettingsPlanFragment>()
{
    companion object
    {
        // Stores the bundle under the "bundle" key, the same key onCreate reads, so the two
        // strings must stay in step.
        fun create(
            bundle: PurchasedBundleData
        ): SettingsPlanFragment
        {
            val fragment = SettingsPlanFragment()

            HackUtil.attachFragmentArgs(fragment, mapOf("bundle" to bundle))

            return fragment
        }
    }

    lateinit
    /**
     * Assigned in onCreate, so reading it before then throws UninitializedPropertyAccessException.
     */
    var bundle: PurchasedBundleData
    /**
     * Set by the purchased-bundle request's error callback, so the next onSetupComponents goes
     * back instead of sending the request again.
     */
    var shouldPopOnSetup = false
    /** Set when internal onboarding started from this screen reports CANCELED. */
    var onboardingCanceled = false
    /**
     * One spinner instance, added to the body at the start of every setup.
     */
    val loadingPlaceholder: PlaceholderComponent = PlaceholderComponent.darkSpinnerPlaceholder()

    /**
     * Gives the colour value that addStatus passes to addLabeledText, with statuses grouped so
     * that, for example, PAST_DUE and PAST_DUE_INCOMPLETE get the same value. The when has no
     * else, so it covers every status, and a new status must be mapped here before this compiles.
     */
    fun getStatusColor(
        status: SubscriptionStatus
    ): Int
    {
        return when (status)
        {
            SubscriptionStatus.ACTIVE,
            SubscriptionStatus.PAID,
            SubscriptionStatus.TRIALING -> 105
            SubscriptionStatus.PAST_DUE,
            SubscriptionStatus.PAST_DUE_INCOMPLETE -> 115
            SubscriptionStatus.CANCELED,
            SubscriptionStatus.ARCHIVED -> 119
        }
    }

    override
    fun onCreate(
        savedInstanceState: Bundle?
    )
    {
        super.onCreate(savedInstanceState)

        // Falls back to a default-built PurchasedBundleData, so bundle is always assigned once
        // onCreate has run.
        bundle = getArgumentSafe("bundle", PurchasedBundleData())
    }

    override
    fun onFragmentResult(
        requestId: String,
        result: Serializable?
    )
    {
        super.onFragmentResult(requestId, result)

        // Every result, whatever its requestId, is also handed to the Stripe callback handling
        // after the base class has seen it.
        PaymentController.handleStripeCallback(this, requestId, result)
    }

    override
    fun onSetupComponents()
    {
        super.onSetupComponents()

        addBodyComponent(loadingPlaceholder)

        // On error, the callback sets the flag before going back, so a later rebuild of this
        // screen pops at once rather than loading again.
        if (shouldPopOnSetup) FragmentNavigator.handleBackPressed()
        else NetworkPresenter.getPurchasedBundle(
            this,
            bundle.id,
            // The plan's rows are built by mode (past, subscription, token-gated, one-time, free),
            // then rendered.
            CallbackDispatcher3(this, 22),
            { _ ->
                shouldPopOnSetup = true
                FragmentNavigator.handleBackPressed()
            }
        )
    }

    fun addBillingInformation()
    {
        Timber.d("Adding Billing Information...")

        // Apple purchases always get the billing heading, with the manage link only for
        // subscriptions. Stripe purchases get the heading and button only for subscriptions, so a
        // one-time Stripe purchase shows no billing section.
        if (bundle.isApplePayment)
        {
            Timber.d("Purchased with Apple")

            addSection(R.string.billing_information)
            if (
                bundle.isSubscription
            ) {
                // Opens the tapped link's url in the browser.
                addTextWithLinkHandler(
                    R.string.apple_manage_purchase_subscription,
                    { _, link -> AppUtil.launchBrowser(link.url) }
                )
                    .withTopMarginRes(R.dimen.pixel_24dp)
            }
        } else
        {
            Timber.d("Purchased with Stripe")

            if (
                bundle.isSubscription
            ) {
                addSection(R.string.billing_information)
                // Fetches customer data through the payment controller and passes it an empty
                // action.
                addButton(R.string.manage_billing_info, { PaymentController.fetchCustomerData(ActionRunnerConsumer(2, MNAction { })) })
            }
        }
    }

    fun addContactSupportButton()
    : LegacyButtonComponent
    {
        // Returns the button after tagging it with a contact-support click event tied to the
        // current session.
        return addSimpleButton(
            solid = false,
            stringId = R.string.contact_support,
            onClick = ErrorHandlingConsumer(1)
        )
            .also {
                it.model.clickAnalyticsEventModel = (
                    ClickAnalyticsEventModel.createEventModelWithCurrentSession(
                        ClickEvent.CONTACT_SUPPORT_BUTTON,
                        ObjectType.BUTTON
                    )
                )
            }
    }

    /**
     * A button labelled with the bundle's space count that opens the bundle's product list.
     */
    fun addViewBundleButton() =
        addButton(resolveString(R.string.spaces_template, bundle.totalProductCount), MultiCaseConsumer(this, 10))

    fun addInvoices()
    {
        Timber.d("Adding Invoices...")

        // No invoices means no heading and no rows, not an empty section.
        if (bundle.hasInvoices().not())
        {
            Timber.d("No Invoices Found. Skipping")

            return
        }

        addSection(R.string.invoices)

        // One button per invoice, in list order, labelled with its invoicedAt date as
        // month-day-year and tagged with an invoice-link click event.
        bundle.invoices.items.forEach { invoice ->
            val date = TimeKeeper.formatMonthDayYear(invoice.invoicedAt)

            addButton(date, SwitchConsumer(invoice, 13))
                .also { button ->
                    button.model.clickAnalyticsEventModel = (
                        ClickAnalyticsEventModel.createEventModelWithCurrentSession(
                            ClickEvent.INVOICES_ITEM_VIEW_INVOICE,
                            ObjectType.INVOICE_LINK
                        )
                    )
                }
        }
    }

    fun addAccessInformation()
    {
        Timber.d("Adding Provides Access Information...")

        // A single product gets plain text naming either the current network (for an external
        // bundle) or the first product. Several products get a tappable space-count row, preceded
        // for external bundles by a network row that opens the network info screen.
        when
        {
            bundle.isSingleProductBundle ->
            {
                Timber.d("Single Product")

                when
                {
                    bundle.isExternalBundle -> addLabeledText(
                        R.string.provides_membership_to,
                        Network.current().name
                    )
                    else -> addLabeledText(
                        R.string.provides_access_to,
                        bundle.firstProduct.name
                    )
                }
            }
            else ->
            {
                Timber.d("Multiple Products")

                if (bundle.isExternalBundle)
                {
                    addLabeledButton(
                        R.string.provides_membership_to,
                        Network.current().name,
                        { ContentController.selectNetworkInfo().go() }
                    )
                }

                addLabeledButton(
                    R.string.provides_access_to,
                    resolveString(R.string.spaces_template, bundle.totalProductCount),
                    MultiCaseConsumer(this, 10)
                )
            }
        }
    }

    fun addStatus(
        status: SubscriptionStatus
    )
    {
        // The label, the status display string and the colour from getStatusColor are all resolved
        // here, before the row is added.
        addLabeledText(
            MNString.fromStringRes(R.string.status).get(this),
            SubscriptionStatus.getDisplayString(status).get(this),
            getStatusColor(status)
        )
    }

    fun addGatesStatus(
        status: SubscriptionStatus?
    )
    {
        // The gates status takes precedence: when it is present and its row is added, the
        // subscription status is not shown. When both are null, nothing is added.
        val subscriptionGatesStatus = bundle.gatesStatus

        if (subscriptionGatesStatus != null)
        {
            val bullet = MNString.fromStringRes(R.string.status).get(this)

            val text = GatesStatus.getDisplayString(subscriptionGatesStatus)
                .get(this)

            val leftImage = R.drawable.icon_progress_pie_16

            val leftImageColor = ifDarkLight(
                R.color.color_12,
                R.color.semantic_placeholder
            )

            // A tap begins the membership status flow of the external onboarding navigator.
            val action = MNConsumer<SettingsLabelModel> { ExternalOnboarding.navigator.beginMembershipStatus() }

            val added = addLabeledButton(
                text = text,
                label = bullet,
                leftIcon = leftImage,
                leftIconColorRes = leftImageColor,
                onClick = action
            )
            // A null result means no row was added, so control falls through to the subscription
            // status.
            if (added != null)
            {
                return
            }
        }

        // Without a shown gates status, fall back to the subscription status
        if (status != null)
        {
            addStatus(status)
        }
    }

    /**
     * Checked again on every read: true only when the network enables the internal paid plan gates
     * flag and the bundle is internal.
     */
    val isInternalPaidPlan
        get() = Network.current().isFeatureFlagEnabled(
            TransitionalFeatureFlag.INTERNAL_PAID_PLAN_GATES
        )
            && bundle.isInternalBundle
}
