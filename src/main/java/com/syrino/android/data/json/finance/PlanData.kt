package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.PlanInterval
import com.syrino.android.data.json.JsonData
import com.syrino.android.features.web3.models.json.TokenGateData
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.jvm.JvmField

/**
 * One way to pay for a bundle: free, a one-time purchase, a monthly or yearly subscription, or
 * holding a token. Amounts are in the currency's smallest unit (cents).
 */
class PlanData : JsonData()
{
    @SerializedName("id")                @JvmField var id: Long = DEFAULT_LONG
    @SerializedName("bundle_id")         @JvmField var bundleId: Long = DEFAULT_LONG
    @SerializedName("name")              @JvmField var name: String = DEFAULT_STRING
    @SerializedName("amount")            @JvmField var amount: Long = 0L
    @SerializedName("currency")          @JvmField var currency: String = "usd"
    /**
     * "month" or "year" for subscriptions, "one_time" for one-time purchases.
     */
    @SerializedName("interval")          @JvmField var interval: String = DEFAULT_STRING
    @SerializedName("trial_period_days") @JvmField var trialPeriodDays: Int = 0
    @SerializedName("token_gate")        @JvmField var tokenGate: TokenGateData = TokenGateData()

    override fun isEmpty(): Boolean = id == DEFAULT_LONG

    fun isTokenGated(): Boolean = tokenGate.isNotEmpty()

    fun isPaid(): Boolean = !isTokenGated() && amount > 0

    fun isNotPaid(): Boolean = !isPaid()

    fun isFree(): Boolean = !isTokenGated() && amount <= 0

    fun isMonthly(): Boolean = interval == PlanInterval.MONTH

    fun isYearly(): Boolean = interval == PlanInterval.YEAR

    fun isSubscription(): Boolean = isPaid() && (isMonthly() || isYearly())

    fun isOneTimePurchase(): Boolean = isPaid() && !isSubscription()

    fun hasFreeTrial(): Boolean = isSubscription() && trialPeriodDays > 0

    // Property forms of the checks above, for the callers that read them as properties.
    val isTokenGated: Boolean @JvmName("isTokenGatedValue") get() = isTokenGated()
    val isPaid: Boolean @JvmName("isPaidValue") get() = isPaid()
    val isNotPaid: Boolean @JvmName("isNotPaidValue") get() = isNotPaid()
    val isFree: Boolean @JvmName("isFreeValue") get() = isFree()
    val isMonthly: Boolean @JvmName("isMonthlyValue") get() = isMonthly()
    val isSubscription: Boolean @JvmName("isSubscriptionValue") get() = isSubscription()
    val isOneTimePurchase: Boolean @JvmName("isOneTimePurchaseValue") get() = isOneTimePurchase()
    val isNotEmpty: Boolean @JvmName("isNotEmptyValue") get() = isNotEmpty()

    /**
     * "Monthly" or "Annual" for subscriptions, empty otherwise.
     */
    val intervalText: MNString
        get() = PlanInterval.getIntervalTextForPriceTile(interval)

    /**
     * The price alone, e.g. "$9.99"; "Free" for free plans and the token amount for token plans.
     */
    fun buildPriceAmountText(): MNString = when
    {
        isTokenGated() -> MNString.fromString("${tokenGate.tokenAmount} ${tokenGate.tokenSymbol.ifBlank { tokenGate.tokenName }}".trim())
        isFree() -> MNString.fromStringRes(R.string.free)
        else -> MNString.fromString(formatAmount())
    }

    /**
     * The price with its interval, e.g. "$9.99 / Monthly".
     */
    fun buildPriceAmountWithIntervalText(): MNString =
        if (isSubscription()) MNString.fromString("${formatAmount()} / ${intervalText.get()}")
        else buildPriceAmountText()

    /**
     * Smallest units in one unit of the currency, e.g. 100 for usd and 1 for jpy.
     */
    val subUnit: Int
        get()
        {
            val digits = runCatching { Currency.getInstance(currency.uppercase(Locale.ROOT)).defaultFractionDigits }
                .getOrNull()?.coerceAtLeast(0) ?: 2
            var unit = 1
            repeat(digits) { unit *= 10 }
            return unit
        }

    private fun formatAmount(): String
    {
        val format = NumberFormat.getCurrencyInstance(Locale.getDefault())
        val currencyUnit = runCatching { Currency.getInstance(currency.uppercase(Locale.ROOT)) }.getOrNull()
        if (currencyUnit != null) format.currency = currencyUnit
        val digits = currencyUnit?.defaultFractionDigits?.coerceAtLeast(0) ?: 2
        var divisor = 1.0
        repeat(digits) { divisor *= 10 }
        return format.format(amount / divisor)
    }
}
