/*
 * Gson-filled payment card record; isEmpty looks only at id, so a card that has a brand and last4
 * but no id still counts as empty.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * A saved payment card; only its last four digits, brand and expiry are known to the app.
 */
class CardData : JsonData()
{
    @SerializedName("id")        @JvmField var id: String = DEFAULT_STRING
    @SerializedName("brand")     @JvmField var brand: String = DEFAULT_STRING
    @SerializedName("last4")     @JvmField var last4: String = DEFAULT_STRING
    @SerializedName("name")      @JvmField var name: String = DEFAULT_STRING
    @SerializedName("exp_month") @JvmField var expirationMonth: Int = 0
    @SerializedName("exp_year")  @JvmField var expirationYear: Int = 0
    /**
     * Nullable, unlike the other strings, so a missing key stays null instead of taking a default.
     */
    @SerializedName("payment_method_id") @JvmField var paymentMethodId: String? = null

    override fun isEmpty(): Boolean = id.isEmpty()

    fun getPaymentMethodId(): String? = paymentMethodId
}
