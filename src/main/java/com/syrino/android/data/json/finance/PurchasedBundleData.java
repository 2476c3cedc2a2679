package com.syrino.android.data.json.finance;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.data.constants.SubscriptionStatus;
import com.syrino.android.data.json.ListData;
import com.syrino.android.features.payments.constants.GatesStatus;

/**
 * A bundle the user bought or subscribed to, with its subscription, access-gate status and
 * invoices.
 */
public class PurchasedBundleData extends BundleData
{
    @SerializedName("subscription") public SubscriptionData subscription = new SubscriptionData();
    @SerializedName("gates_status") @Nullable public GatesStatus gatesStatus = null;
    @SerializedName("invoices") public ListData<InvoiceData> invoices = new ListData<>();
    @SerializedName("purchase") public PurchaseData purchase = new PurchaseData();
    @SerializedName("card") public CardData card = new CardData();

    public long getId()
    {
        return id;
    }

    public boolean isSubscription()
    {
        return subscription.isNotEmpty();
    }

    /**
     * The plan bought: the subscription's plan, or the bundle's suggested plan when this is no
     * subscription.
     */
    public PlanData getPlan()
    {
        return isSubscription() ? subscription.plan : getSuggestedPlan();
    }

    public boolean isTrialingSubscription()
    {
        return isSubscription() && subscription.isTrialing();
    }

    public boolean isTrialingSubscriptionOrPastDue()
    {
        return isTrialingSubscription() || (isSubscription() && subscription.isPastDue());
    }

    public boolean isApplePayment()
    {
        return isSubscription() && subscription.isApplePayment();
    }

    /**
     * A subscription that ends with the current period and has no plan change waiting.
     */
    public boolean isPendingCancellation()
    {
        return isSubscription() && subscription.cancelAtPeriodEnd && !subscription.hasPendingPlan();
    }

    public boolean hasPendingPlan()
    {
        return isSubscription() && subscription.hasPendingPlan();
    }

    /** True when a saved payment card is on file for this purchase. */
    public boolean hasCard()
    {
        return card.isNotEmpty();
    }

    public boolean hasInvoices()
    {
        return invoices.isNotEmpty();
    }

    @Nullable
    public SubscriptionStatus getSubscriptionStatus()
    {
        return isSubscription() ? subscription.status : null;
    }

    /**
     * The plan that applies from the next period, or the bundle's suggested plan when this is no
     * subscription.
     */
    public PlanData getPendingPlanIfAvailable()
    {
        return isSubscription() ? subscription.getPendingPlanIfAvailable() : getSuggestedPlan();
    }

    public MNString getPriceSummaryText()
    {
        return getPendingPlanIfAvailable().buildPriceAmountWithIntervalText();
    }
}
