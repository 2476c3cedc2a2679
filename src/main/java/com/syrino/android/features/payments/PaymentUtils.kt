/*
 * Builds the text shown on payment buttons and headers, and wraps the bundle, tax and validation
 * calls used by the purchase screens. Most text methods walk a fixed priority chain: a pending
 * bundle first, then free or token-gated plans, then whether the current network can sell digital
 * plans, then trials and plan shape. Several helpers build on one another, so a change to an early
 * branch changes the callers too. For example, getPriceBreakdownButtonText falls back to
 * getPriceBreakdownHeaderText, then to getBuyTitleText, then to getBuyButtonText. Card, CVC and
 * expiry checks are pure, while the coachmark and past-due helpers read the current user and
 * network.
 */
package com.syrino.android.features.payments

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.data.models.User
import com.syrino.android.features.payments.data.ExpirationDate
import com.syrino.android.models.global.CoachmarksModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.fragments.MBFragment
import com.stripe.android.CardUtils
import timber.log.Timber
import java.time.LocalDate

@StabilityInferred(parameters = 0)
object PaymentUtils {
    /**
     * The whole string must match, so "123" and "1234" pass while "12", "12345" and "12a" fail.
     */
    private val cvcRegex = "\\d{3,4}".toRegex()

    @JvmStatic
    fun fetchFullBundle(
        bundle: BundleThinData,
        onSuccess: MNConsumer<BundleData>,
        onError: MNConsumer<CommandError>
    ) {
        // Only the id is used, so the full bundle is always loaded from the network even if the
        // thin one holds more.
        fetchFullBundle(bundle.id, onSuccess, onError)
    }

    @JvmStatic
    fun fetchFullBundle(
        bundleId: Long,
        onSuccess: MNConsumer<BundleData>,
        onError: MNConsumer<CommandError>
    ) {
        // The error lambda adapts the presenter's error callback to the caller's MNConsumer; both
        // callbacks come from NetworkPresenter.getBundle against the main activity.
        NetworkPresenter.getBundle(
            MBApplication.getMainActivity(),
            bundleId,
            onSuccess,
            { error -> onError.accept(error) })
    }

    @JvmStatic
    fun fetchTax(
        bundleId: Long,
        planId: Long,
        addressZip: String,
        addressCountryCode: String,
        taxId: String,
        onSuccess: MNConsumer<TaxData>,
        onError: MNConsumer<CommandError>
    ) {
        // A blank tax id, including one made only of spaces, is sent as null rather than as an
        // empty value.
        NetworkPresenter.getTaxInfo(
            MBApplication.getMainActivity(),
            bundleId,
            planId,
            addressZip,
            addressCountryCode,
            if (taxId.isBlank()) null else taxId,
            onSuccess,
            { error -> onError.accept(error) })
    }

    @JvmStatic
    fun getBuyButtonShort(
        bundle: BundleThinData,
        plan: PlanData
    ): MNString {
        // The branches are checked in order. A pending bundle always shows the status text, even
        // for free plans. When the network cannot sell digital plans, every paid plan gets the
        // how-to template, which is wrapped around "buy" or "subscribe".
        return when {
            User.current().hasPendingBundle(bundle.id) -> MNString.fromStringRes(R.string.see_status)

            plan.isFree -> MNString.fromStringRes(R.string.access)

            plan.isTokenGated -> MNString.fromStringRes(R.string.access)

            // Network.intermediate(true) is read on each call, so this branch follows the
            // network's current selling rules.
            !Network.intermediate(true).canPurchaseDigitalPlans() -> MNString.fromStringRes(
                R.string.how_to_purchase_template,
                MNString.fromStringRes(if (plan.isOneTimePurchase) R.string.buy else R.string.subscribe)
            )

            plan.hasFreeTrial() -> MNString.fromStringRes(R.string.try_text)

            // Only a single-plan bundle names the action. With several plans the short label asks
            // the user to choose.
            bundle.isSinglePlan -> MNString.fromStringRes(if (plan.isOneTimePurchase) R.string.buy else R.string.subscribe)

            else -> MNString.fromStringRes(R.string.choose)
        }
    }

    @JvmStatic
    fun getBuyButtonShortDefinitive(plan: PlanData): MNString {
        return MNString.fromStringRes(
            when {
                plan.isFree || plan.isTokenGated -> R.string.access

                plan.hasFreeTrial() -> R.string.try_text

                plan.isOneTimePurchase -> R.string.buy

                else -> R.string.subscribe
            }
        )
    }

    @JvmStatic
    fun getBuyButtonText(
        bundle: BundleThinData,
        plan: PlanData
    ): MNString {
        // Works like getBuyButtonShort, but uses longer trial text and splits the multi-plan case
        // into monthly or annual. The pending check here uses plan.bundleId rather than bundle.id.
        return when {
            User.current().hasPendingBundle(plan.bundleId) -> MNString.fromStringRes(R.string.see_status)

            plan.isFree -> MNString.fromStringRes(R.string.access)

            plan.isTokenGated -> MNString.fromStringRes(R.string.access)

            !Network.intermediate(true).canPurchaseDigitalPlans() -> MNString.fromStringRes(
                R.string.how_to_purchase_template,
                MNString.fromStringRes(if (plan.isOneTimePurchase) R.string.buy else R.string.subscribe)
            )

            plan.hasFreeTrial() -> MNString.fromStringRes(R.string.try_free)

            bundle.isSinglePlan -> MNString.fromStringRes(if (plan.isOneTimePurchase) R.string.buy else R.string.subscribe)

            else -> MNString.fromStringRes(
                when {
                    // Any plan that is not monthly falls to the annual text.
                    plan.isMonthly -> R.string.buy_monthly

                    else -> R.string.buy_annually
                }
            )
        }
    }

    @JvmStatic
    fun getBuyTitleText(bundle: BundleThinData, plan: PlanData): MNString {
        // Token-gated plans get a "what you will need" heading. Every other plan reuses the buy
        // button text as its title.
        return if (plan.isTokenGated) {
            MNString.fromStringRes(R.string.what_you_will_need_to_join)
        } else {
            getBuyButtonText(bundle, plan)
        }
    }

    @JvmStatic
    fun getConfirmationPageTitle(plan: PlanData): MNString {
        return MNString.fromStringRes(if (plan.hasFreeTrial()) R.string.start_free_trial else R.string.payment_and_review)
    }

    @JvmStatic
    fun getPriceBreakdownButtonText(
        bundle: BundleData,
        plan: PlanData,
        isConfirmationPage: Boolean = true
    ): MNString {
        return when {
            // A pending bundle overrides everything. Token-gated plans show "access" only outside
            // the confirmation page, because on that page they get the confirm-access header.
            User.current().hasPendingBundle(bundle.id) -> MNString.fromStringRes(R.string.see_status)

            plan.isTokenGated && !isConfirmationPage -> MNString.fromStringRes(R.string.access)

            else -> getPriceBreakdownHeaderText(bundle, plan, isConfirmationPage)
        }
    }

    @JvmStatic
    fun getPriceBreakdownHeaderText(
        bundle: BundleData,
        plan: PlanData,
        isConfirmationPage: Boolean = true
    ): MNString {
        return when {
            // An already purchased bundle takes priority over both the confirmation and browse
            // wording.
            hasPurchasedBundle(bundle) -> MNString.fromStringRes(R.string.already_purchased)

            isConfirmationPage -> MNString.fromStringRes(
                when {
                    plan.isFree -> R.string.confirm_free_access

                    plan.isTokenGated -> R.string.confirm_access

                    plan.isOneTimePurchase -> R.string.confirm_purchase

                    else -> R.string.confirm_subscription
                }
            )

            else -> getBuyTitleText(bundle, plan)
        }
    }

    @JvmStatic
    fun getSpacePaidButtonText(space: OwnableSpace): MNString {
        // The suggested plan is read once, and all branches below judge the space by it.
        val planBundlePlanType = space.suggestedPlanBundlePlanType
        val suggestedPlan = space.suggestedPlan

        // The order matters here. A free trial is checked before token gating, and a "month_year"
        // bundle asks the user to choose, much like a bundle with multiple plans.
        val stringRes = when {
            space.isSuggestedPlanBundleTypeMultiple -> R.string.choose_plan

            suggestedPlan.isFree -> R.string.access

            suggestedPlan.hasFreeTrial() -> R.string.try_free

            suggestedPlan.isTokenGated -> R.string.access

            planBundlePlanType == "month_year" -> R.string.choose_plan

            else -> if (suggestedPlan.isSubscription) R.string.subscribe else R.string.buy
        }

        return MNString.fromStringRes(stringRes)
    }

    @JvmStatic
    fun getSubscribeToOrPurchase(plan: PlanData): MNString {
        return MNString.fromStringRes(
            when {
                plan.isFree || plan.isTokenGated -> R.string.access

                plan.isSubscription -> R.string.subscribe_to

                else -> R.string.purchase
            }
        )
    }

    @JvmStatic
    fun getSubscriptionSettingsTitle(subscription: SubscriptionData): MNString {
        return when {
            // Apple-billed subscriptions show only the period-end date, with no amount. Others
            // show the plan price together with that date.
            subscription.isApplePayment ->
                MNString.fromString(TimeKeeper.formatMonthDayYear(subscription.currentPeriodEnd))

            else ->
                MNString.fromStringRes(
                    R.string.amount_due_on_date_template,
                    subscription.plan.buildPriceAmountText(),
                    TimeKeeper.formatMonthDayYear(subscription.currentPeriodEnd)
                )
        }
    }

    @JvmStatic
    fun hasPurchasedBundle(bundle: BundleData): Boolean {
        // Returns false when there is no signed-in user or the bundle is not acquired. For a
        // PurchasedBundleData, the result is false only when it is a subscription set to cancel at
        // period end with no pending plan. Example: a cancelling subscription whose user has
        // queued another plan still counts as purchased. Any other acquired BundleData counts as
        // purchased.
        return when {
            !User.hasCurrent() || !User.current().hasAcquiredBundle(bundle.id) -> false

            bundle is PurchasedBundleData -> {
                !bundle.isSubscription
                        || !bundle.subscription.cancelAtPeriodEnd
                        || bundle.subscription.hasPendingPlan
            }

            else -> true
        }
    }

    @JvmStatic
    fun isValidCardNumber(number: String): Boolean {
        return CardUtils.isValidCardNumber(number)
    }

    @JvmStatic
    fun isValidCvc(cvc: String): Boolean = cvcRegex.matches(cvc)

    @JvmStatic
    fun shouldShowPaymentsCoachmark(): Boolean {
        // Shown only to users with purchases or subscriptions, and at most while CoachmarksModel
        // still allows this key for the current network id.
        return User.current().hasPurchasesOrSubscriptions()
            && CoachmarksModel.shouldShowCoachmark(
            "pref_bottom_bar_payments_tip",
            Network.current().id
        )
    }

    @JvmStatic
    fun showPaymentCoachmarkIfNeeded() {
        // Stays silent while the past-due reminder popup is due or the main fragment is not on
        // screen.
        if (shouldShowPaymentsCoachmark()
            && !User.current().shouldShowPastDueReminderPopup()
            && FragmentNavigator.isMainFragmentShowing()) {

            FragmentNavigator.getMainFragment()
                ?.showProfileTabTip(R.string.purchases_access_tip)

            // The coachmark is marked shown even when getMainFragment() returns null and no tip
            // appeared.
            CoachmarksModel.markCoachmarkShown(
                "pref_bottom_bar_payments_tip",
                Network.current().id
            )
        }
    }

    fun isValidExpirationDate(expirationDate: String): Boolean {
        // A string that cannot be parsed is invalid. Otherwise the month and year check below
        // decides.
        val parsedDate = parseExpirationDate(expirationDate) ?: return false

        return isValidExpirationDate(parsedDate.month, parsedDate.year)
    }

    fun parseExpirationDate(expiration: String): ExpirationDate? {
        // Only "MM/YY"-length input is accepted, so "1/25" and "12/2025" are rejected here.
        if (expiration.length != 5) {
            Timber.d("Invalid date length: '$expiration'")
            return null
        }

        val dateParts = expiration.split("/")

        return try {
            val month = dateParts[0].toInt()
            // With no "/" the year part is empty, and toInt throws, which the catch below turns
            // into null.
            val parsedYear = dateParts.getOrElse(1) { "" }.toInt()
            // Two-digit years are taken as 20xx
            val year = if (parsedYear <= 99) {
                // Example: "12/25" becomes month 12, year 2025.
                parsedYear + 2000
            } else parsedYear

            ExpirationDate(month, year)
        } catch (e: NumberFormatException) {
            Timber.d("Failed to parse Month and Year from date: '$expiration'")
            null
        }
    }

    /**
     * Support is reached through the report-a-problem page in the browser.
     */
    @JvmStatic
    fun contactSupport() {
        AppUtil.launchBrowser(AppConfig.getReportProblemLink())
    }

    /**
     * Past-due payment: payments needing authorization go to the purchases screen, Apple
     * subscriptions to Apple's manage page, anything else to the billing info. The button is busy
     * until that step has started.
     */
    @JvmStatic
    fun resolvePastDuePayment(fragment: MBFragment, button: LegacyButtonComponent) {
        // The button is marked busy before branching. Each branch ends by marking it idle, either
        // through the controller callback or directly.
        button.model.markBusy()
        val onComplete = MNAction { button.model.markIdle() }
        if (User.current().needsPaymentAuthorization()) {
            PaymentController.launchPurchases(onComplete)
        } else if (User.current().isPastDueSubscriptionApple()) {
            AppUtil.launchBrowser(AppConfig.getSubscriptionAppleManageLink())
            // Opening the browser gives no completion callback, so the button is freed right away.
            onComplete.run()
        } else {
            PaymentController.launchBillingInfo(onComplete)
        }
    }

    @JvmStatic
    fun isValidExpirationDate(month: Int, year: Int): Boolean {
        // Uses the device's local date. The current month of the current year counts as valid,
        // while any earlier month of this year does not.
        val today = LocalDate.now()

        return year > today.year || (year == today.year && month >= today.monthValue)
    }
}
