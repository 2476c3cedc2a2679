/*
 * Gson-filled subscription whose status and platform default to ACTIVE and STRIPE and whose plans
 * default to empty PlanData objects. The status helpers group SubscriptionStatus values, and the
 * price-summary methods read getPendingPlanIfAvailable, so a waiting plan change is what gets
 * shown.
 */
package com.syrino.android.data.json.finance;

import com.google.gson.annotations.SerializedName;
import com.syrino.android.R;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.data.constants.PaymentPlatform;
import com.syrino.android.data.constants.SubscriptionStatus;
import com.syrino.android.data.json.JsonData;

/**
 * A subscription of the user to a bundle: its plan, a plan change waiting for the next period,
 * its status and where it is paid.
 */
public class SubscriptionData extends JsonData
{
    @SerializedName("id") public long id = DEFAULT_LONG;
    @SerializedName("bundle_id") public long bundleId = DEFAULT_LONG;
    /**
     * With no status key the subscription reads as ACTIVE, so isActiveOrTrialing is true for it.
     */
    @SerializedName("status") public SubscriptionStatus status = SubscriptionStatus.ACTIVE;
    @SerializedName("platform") public PaymentPlatform platform = PaymentPlatform.STRIPE;
    @SerializedName("plan") public PlanData plan = new PlanData();
    /**
     * hasPendingPlan checks this for null as well as emptiness, since an explicit JSON null
     * replaces the empty default.
     */
    @SerializedName("pending_plan") public PlanData pendingPlan = new PlanData();
    @SerializedName("current_period_end") public String currentPeriodEnd = DEFAULT_STRING;
    @SerializedName("cancel_at_period_end") public boolean cancelAtPeriodEnd = false;
    @SerializedName("canceled_at") public String canceledAt = DEFAULT_STRING;
    @SerializedName("started_at") public String startedAt = DEFAULT_STRING;
    @SerializedName("created_at") public String createdAt = DEFAULT_STRING;

    public long getBundleId()
    {
        return bundleId;
    }

    public boolean isPastDue()
    {
        // PAST_DUE_INCOMPLETE counts as past due too.
        return status == SubscriptionStatus.PAST_DUE || status == SubscriptionStatus.PAST_DUE_INCOMPLETE;
    }

    public boolean isCancelledOrArchived()
    {
        return status == SubscriptionStatus.CANCELED || status == SubscriptionStatus.ARCHIVED;
    }

    public boolean isActiveOrTrialing()
    {
        // TRIALING counts as active here; the past-due and canceled statuses do not.
        return status == SubscriptionStatus.ACTIVE || isTrialing();
    }

    public boolean isTrialing()
    {
        return status == SubscriptionStatus.TRIALING;
    }

    public boolean isApplePayment()
    {
        return platform == PaymentPlatform.APPLE;
    }

    public boolean hasPendingPlan()
    {
        return pendingPlan != null && pendingPlan.isNotEmpty();
    }

    /**
     * Getter-named copy of hasPendingPlan for property-style callers.
     */
    public boolean getHasPendingPlan()
    {
        return hasPendingPlan();
    }

    /**
     * The plan that applies from the next period: the pending plan when there is one.
     */
    public PlanData getPendingPlanIfAvailable()
    {
        // E.g. a monthly plan with a yearly pending plan returns the yearly one; with no pending
        // plan, or an empty one, it returns plan.
        return hasPendingPlan() ? pendingPlan : plan;
    }

    public MNString getPriceSummaryText(boolean withInterval)
    {
        PlanData summaryPlan = getPendingPlanIfAvailable();
        // For plans that are no subscription both branches give the same text, as
        // buildPriceAmountWithIntervalText falls back to buildPriceAmountText.
        return withInterval ? summaryPlan.buildPriceAmountWithIntervalText() : summaryPlan.buildPriceAmountText();
    }

    public MNString getPastDueBillingInfoText(String bundleName)
    {
        // The string depends only on whether the platform is APPLE.
        return MNString.Companion.fromStringRes(isApplePayment()
                ? R.string.update_billing_info_or_subscription_canceled_apple
                : R.string.update_billing_info_or_subscription_canceled);
    }

    @Override
    public boolean isEmpty()
    {
        return id == DEFAULT_LONG;
    }
}
