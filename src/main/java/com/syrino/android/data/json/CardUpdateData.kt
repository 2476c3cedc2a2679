/*
 * Gson-mapped reply to a card update, carrying the payment method, card details, a client secret
 * and an action flag; it is empty only when the secret is blank and the card is empty.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.finance.CardData

import kotlin.jvm.JvmField

class CardUpdateData : JsonData() {

    @JvmField
    @SerializedName("payment_method_id")
    var paymentMethodId = ""

    @JvmField
    @SerializedName("card")
    var card = CardData()

    @JvmField
    @SerializedName("intent_client_secret")
    var clientSecret = ""

    @JvmField
    @SerializedName("requires_action")
    var requiresAction = false

    override fun isEmpty(): Boolean {
        return clientSecret.isBlank() && card.isEmpty()
    }
}
