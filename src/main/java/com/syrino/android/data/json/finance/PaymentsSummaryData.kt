/*
 * Groups a user's payment records from JSON into seven lists: upcoming charges as subscriptions,
 * and purchased bundles split by subscription, purchase, free, token-gated, pending and past
 * subscriptions. isEmpty reports whether there is nothing to show.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.ListData

class PaymentsSummaryData : JsonData()
{
    @SerializedName("upcoming_charges") var upcomingCharges = ListData<SubscriptionData>()
    @SerializedName("subscriptions") var subscriptions = ListData<PurchasedBundleTinyData>()
    @SerializedName("purchases") var purchases = ListData<PurchasedBundleTinyData>()
    @SerializedName("free") var free = ListData<PurchasedBundleTinyData>()
    @SerializedName("token_gated") var tokenGated = ListData<PurchasedBundleTinyData>()
    @SerializedName("pending") var pending = ListData<PurchasedBundleTinyData>()
    @SerializedName("past_subscriptions") var pastSubscriptions = ListData<PurchasedBundleTinyData>()

    override fun isEmpty(): Boolean
    {
        // Empty only when every one of the seven lists is empty; any single entry makes the
        // summary non-empty.
        return (upcomingCharges.isEmpty()
            && subscriptions.isEmpty()
            && purchases.isEmpty()
            && free.isEmpty()
            && tokenGated.isEmpty()
            && pending.isEmpty()
            && pastSubscriptions.isEmpty())
    }
}
