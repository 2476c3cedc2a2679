/*
 * Builds the legal text under the price breakdown, but only for a bundle not yet purchased; a
 * purchased bundle gets nothing. The confirmation page gets full wording chosen by plan kind, with
 * tax wording taken from the current network's feature flags. Other pages get at most a short
 * review note and a cancel note.
 */
package app.payments.ui

import com.syrino.android.R
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.strings.MNStringBuilder
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.payments.components.PriceBreakdownDriver

class PriceBreakdownLegalTextBuilder(
        private val priceBreakdownDriver: PriceBreakdownDriver
) : (MNStringBuilder) -> Unit {
    override fun invoke(legalTextBuilder: MNStringBuilder) {
        if (!PaymentUtils.hasPurchasedBundle(priceBreakdownDriver.bundleData)) {
            if (priceBreakdownDriver.confirmationPage) {
                // Branch order matters: a plan that is both one-time and free gets the one-time
                // text.
                when {
                    priceBreakdownDriver.planData.isOneTimePurchase -> {
                        legalTextBuilder.append(R.string.one_time_payment_access_member_template)
                        legalTextBuilder.appendWithSpace(R.string.payments_non_refundable)
                        legalTextBuilder.appendWithSpace(R.string.authorize_mighty_payments)
                        legalTextBuilder.appendWithSpace(R.string.see_purchases_in_settings)
                    }
                    priceBreakdownDriver.planData.isFree -> {
                        // A free plan gets only this one sentence.
                        legalTextBuilder.append(R.string.free_plan_no_payment_required)
                    }
                    else -> {
                        // The tax flags are read from Network.current() each time text is built,
                        // so a flag change shows at the next build.
                        val networkModel = Network.current()
                        val showTaxText = networkModel.isFeatureFlagEnabled(FeatureFlag.TAX_ENABLED)
                        val isTaxInclusive = networkModel.isFeatureFlagEnabled(FeatureFlag.TAX_INCLUSIVE)
                        // Example: TAX_ENABLED on with TAX_INCLUSIVE off gives the excluding text.
                        // TAX_ENABLED off gives an empty string whatever TAX_INCLUSIVE says.
                        val taxText = if (showTaxText) {
                            MNString.fromStringRes(
                                    if (isTaxInclusive) R.string.tax_including
                                    else R.string.tax_excluding
                            )
                        } else MNString.EMPTY
                        if (priceBreakdownDriver.planData.hasFreeTrial()) {
                            legalTextBuilder.append(R.string.cancel_any_time)
                            // The trial template takes the trial length as text, then the price
                            // text, then the tax text, in that order.
                            legalTextBuilder.appendWithSpace(R.string.payment_confirm_legal_text_subscription_free_trial_template,
                                    TimeKeeper.getDaysAsText(priceBreakdownDriver.planData.trialPeriodDays, true),
                                    priceBreakdownDriver.planData.buildPriceAmountText(),
                                    taxText
                            )
                        } else {
                            legalTextBuilder.append(R.string.cancel_any_time)
                            // Without a trial, the auto-renew template takes only the price text
                            // and the tax text.
                            legalTextBuilder.appendWithSpace(R.string.subscription_auto_renew_template,
                                    priceBreakdownDriver.planData.buildPriceAmountText(),
                                    taxText
                            )
                        }
                        // These two sentences close every paid subscription text, with or without
                        // a trial.
                        legalTextBuilder.appendWithSpace(R.string.authorize_mighty_payments)
                        legalTextBuilder.appendWithSpace(R.string.manage_subscription_in_settings)
                    }
                }
            } else {
                // Token-gated plans skip the review note.
                if (!priceBreakdownDriver.planData.isTokenGated) {
                    legalTextBuilder.append(R.string.review_purchase_later)
                }
                if (priceBreakdownDriver.planData.isSubscription) {
                    // A plain space is appended before the cancel text. A token-gated subscription
                    // therefore gets only the space and the cancel text.
                    legalTextBuilder.append(" ")
                    legalTextBuilder.append(R.string.cancel_any_time)
                }
            }
        }
    }
}
