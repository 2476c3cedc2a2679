/*
 * Maps a payment reply: whether further action is needed, how it is confirmed, the intent secret
 * and type, and the payment method, bundle and plan ids.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class PaymentResponseData : JsonData()
{
    @SerializedName("requires_action")
    @JvmField
    var requiresAction = false

    @SerializedName("confirmation_method")
    @JvmField
    var confirmationMethod = "automatic"

    @SerializedName("intent_client_secret")
    @JvmField
    var clientSecret = DEFAULT_STRING

    @SerializedName("intent_type")
    @JvmField
    var intentType = "setup_intent"

    @SerializedName("payment_method_id")
    @JvmField
    var paymentMethodId = DEFAULT_STRING

    @SerializedName("bundle_id")
    @JvmField
    var bundleId = DEFAULT_LONG

    @SerializedName("plan_id")
    @JvmField
    var planId = DEFAULT_LONG

    /**
     * Empty only when both ids are still -1; one set id, such as planId 7 with bundleId -1, makes
     * the reply non-empty.
     */
    override fun isEmpty(): Boolean
    {
        return bundleId == DEFAULT_LONG && planId == DEFAULT_LONG
    }
}
