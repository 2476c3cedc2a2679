/*
 * Holds a customer's billing address, card and tax id from JSON, with presence flags for each and
 * a short text summary for logs. The customer is empty only when all three parts are empty.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

class CustomerData : JsonData()
{
    @SerializedName("billing_address") var billingAddress = BillingAddressData()
    @SerializedName("card") var card = CardData()
    @SerializedName("tax_id") var taxId = ""

    val debugSummary: String
        get()
        {
            val sb = StringBuilder()
            sb.append("Card: { ")
            // Shows only the card's last four digits, or "None" without a card.
            sb.append(if (hasCard) card.last4 else "None")
            sb.append(" }, Billing Address: { ")
            // Without an address the braces stay blank, e.g. "Card: { None }, Billing Address: {
            // }".
            if (hasBillingAddress)
            {
                billingAddress.apply {
                    sb.append("$addressZip, $addressCountry")
                }
            }
            sb.append(" }")

            return sb.toString()
        }

    val hasBillingAddress: Boolean
        get() = billingAddress.isNotEmpty()

    val hasCard: Boolean
        get() = card.isNotEmpty()

    val hasTaxId: Boolean
        get() = taxId.isNotBlank()

    val isEmpty: Boolean
        /**
         * The JvmName keeps this getter from clashing on the JVM with the isEmpty() function of
         * the same name.
         */
        @JvmName("isEmptyValue") get() = isEmpty()

    val isNotEmpty: Boolean
        @JvmName("isNotEmptyValue") get() = isNotEmpty()

    override fun isEmpty(): Boolean
    {
        return billingAddress.isEmpty() && card.isEmpty() && !hasTaxId
    }
}
