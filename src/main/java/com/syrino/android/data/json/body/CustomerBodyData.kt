/*
 * Builds a customer request body from a BillingAddress by copying its address fields into a
 * BillingAddressData and attaching an optional card and tax id.
 */
package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.finance.BillingAddressData
import com.syrino.android.features.payments.data.BillingAddress
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * Customer update: the billing address and, when given, card and tax id.
 */
class CustomerBodyData
{
    @JvmField @SerializedName("billing_address") var billingAddress: BillingAddressData = BillingAddressData()
    @JvmField @SerializedName("card") var card: CardBodyData? = null
    @JvmField @SerializedName("tax_id") var taxId: String? = null

    companion object
    {
        @JvmStatic
        @JvmOverloads
        fun create(billingAddress: BillingAddress, card: CardBodyData? = null, taxId: String? = billingAddress.taxId): CustomerBodyData =
            CustomerBodyData().also {
                // The two address types use different field names, so each field is copied by
                // hand; a new address field must be added here too.
                it.billingAddress = BillingAddressData().apply {
                    addressLine1 = billingAddress.addressLinePrimary
                    addressLine2 = billingAddress.addressLineSecondary
                    addressCity = billingAddress.city
                    addressState = billingAddress.state
                    addressZip = billingAddress.zipCode
                    addressCountry = billingAddress.country
                }
                it.card = card
                // Blank tax ids, including whitespace-only ones, are stored as null. Example: "  "
                // becomes null, while "AB12" stays as given.
                it.taxId = taxId?.takeIf(String::isNotBlank)
            }
    }
}
