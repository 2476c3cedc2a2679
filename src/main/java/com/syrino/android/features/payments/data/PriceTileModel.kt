/*
 * Holds what a price tile shows, filled in from a bundle, a single plan or a space. Each populate
 * method first decides whether the "starting at" and token-required flags show, then hands the
 * plan to setAmountFromPlan. That method picks one of three amount forms: the free label, a
 * token-gated amount that already includes its interval, or a plain amount with separate currency
 * and interval. The companion factories build a fresh instance and run a single populate path.
 * Fields a path does not touch keep their earlier values, so a reused instance can carry over
 * textColor, textSize and showTokenRequired.
 */
package com.syrino.android.features.payments.data

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.extensions.ifDarkLight

class PriceTileModel {

    /**
     * Default colour; only populateFromSpace replaces it, with the space theme's link colour.
     */
    var textColor: MNColor = ifDarkLight(MNColor.black, MNColor.semantic_placeholder)
    /**
     * Stays 0 unless a token-gated plan sets it to 3.
     */
    var textSize: Int = 0
    var showStartingAtText = false
    var showTokenRequired = false

    var startingAtTextHorizontalAlignment: Int = 0
    var tokenRequiredTextHorizontalAlignment: Int = 0
    var priceAmountHorizontalAlignment: Int = 0

    var amount: MNString = MNString.EMPTY

    var amountFontWeight: FontWeights = FontWeights.Bold
    var currencyCode: String = ""
    var planInterval: String = ""
    var bottomLabelHorizontalAlignment: Int = 0

    /**
     * The plan defaults to the bundle's suggested plan. "Starting at" shows only for a dual-plan
     * bundle whose chosen plan is paid, so a free plan in a dual bundle gives false.
     */
    fun populateFromBundle(bundle: BundleThinData, plan: PlanData = bundle.suggestedPlan) {
        this.showStartingAtText = bundle.isDualPlan && plan.isPaid
        setAmountFromPlan(plan)
    }

    fun populateFromPlan(plan: PlanData) {
        this.showStartingAtText = false
        setAmountFromPlan(plan)
    }

    fun populateFromSpace(space: OwnableSpace) {
        textColor = space.theme.getLinkColor()

        val suggestedPlanBundlePlanType = space.suggestedPlanBundlePlanType
        val suggestedPlan = space.suggestedPlan

        // True only for a paid plan whose bundle type is "month_year" or counts as multiple; any
        // other type string, null included, compares false.
        showStartingAtText = suggestedPlan.isPaid && ("month_year" == suggestedPlanBundlePlanType
                || space.isSuggestedPlanBundleTypeMultiple)

        showTokenRequired = suggestedPlan.isTokenGated

        setAmountFromPlan(suggestedPlan)
    }

    /**
     * Clears currency and interval so that only the localized free label shows; the flags and
     * textSize are left as they are.
     */
    fun setAmountFree() {
        currencyCode = ""
        planInterval = ""
        amount = MNString.fromStringRes(R.string.free)
    }

    /**
     * Branch order matters: the free check runs first, so a plan that is both free and token-gated
     * shows as free.
     */
    fun setAmountFromPlan(plan: PlanData) {
        if (plan.isFree()) {
            setAmountFree()
        } else if (plan.isTokenGated) {
            textSize = 3
            amount = plan.buildPriceAmountWithIntervalText()
            // Currency and interval are cleared because the interval is already part of the amount
            // text.
            currencyCode = ""
            planInterval = ""
        } else {
            amount = plan.buildPriceAmountText()
            currencyCode = plan.currency
            planInterval = plan.interval
        }
    }

    /**
     * Sets raw text only, so currencyCode and planInterval from an earlier plan stay as they were.
     */
    fun setAmount(amount: String) {
        this.amount = MNString.fromString(amount)
    }

    companion object {
        /**
         * With JvmOverloads, Java callers also get an overload that takes just the bundle and uses
         * its suggested plan.
         */
        @JvmStatic
        @JvmOverloads
        fun createFromBundle(bundle: BundleThinData, plan: PlanData = bundle.suggestedPlan): PriceTileModel {
            return PriceTileModel().apply {
                populateFromBundle(bundle, plan)
            }
        }

        @JvmStatic
        fun createFromSpace(space: OwnableSpace): PriceTileModel {
            return PriceTileModel().apply {
                populateFromSpace(space)
            }
        }
    }
}
