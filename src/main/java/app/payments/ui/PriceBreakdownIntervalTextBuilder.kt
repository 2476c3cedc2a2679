/*
 * Writes the plan's billing interval, and for free trials a date trialPeriodDays ahead, into the
 * given builder. It reads everything from the driver's current plan data at call time.
 */
package app.payments.ui

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNStringBuilder
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.features.payments.components.PriceBreakdownDriver

class PriceBreakdownIntervalTextBuilder(
        private val priceBreakdownDriver: PriceBreakdownDriver
) : (MNStringBuilder) -> Unit {
    override fun invoke(intervalTextBuilder: MNStringBuilder) {
        if (priceBreakdownDriver.planData.isPaid) {
            // Only "one_time" and "year" are matched; every other interval value falls back to the
            // monthly text.
            val intervalRes = when (priceBreakdownDriver.planData.interval) {
                "one_time" -> R.string.one_time_payment
                "year" -> R.string.annual_subscription
                else -> R.string.monthly_subscription
            }
            intervalTextBuilder.append(intervalRes)
        }
        // The trial check does not depend on isPaid, so an unpaid plan with a trial gets date text
        // without interval text.
        if (priceBreakdownDriver.planData.hasFreeTrial()) {
            if (priceBreakdownDriver.planData.isOneTimePurchase) {
                // Example: a one-time plan with a 7-day trial gets the due template with the date
                // seven days from today. A subscription with the same trial gets the starting
                // template instead.
                intervalTextBuilder.appendWithSpace(R.string.due_template,
                        TimeKeeper.getFutureDateFromToday(priceBreakdownDriver.planData.trialPeriodDays))
            } else {
                intervalTextBuilder.appendWithSpace(R.string.starting_template,
                        TimeKeeper.getFutureDateFromToday(priceBreakdownDriver.planData.trialPeriodDays))
            }
        }
    }
}
