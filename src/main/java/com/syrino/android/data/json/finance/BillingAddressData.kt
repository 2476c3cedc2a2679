/*
 * Holds a billing address in the JSON shape Gson reads and writes, with the country as a nested
 * BillingCountryData object. createFromBillingAddress builds one from a BillingAddress field by
 * field. isEmpty looks only at the postal code and the country.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.features.payments.data.BillingAddress
import kotlin.jvm.JvmField

/** Represents a user's billing address.  Also, see [BillingAddress] */
class BillingAddressData : JsonData()
{
    ///////////////////////////////////////////////////////////////////////////
    // Variables
    ///////////////////////////////////////////////////////////////////////////

    @SerializedName("line1")
    @JvmField
    var addressLine1 = ""

    /**
     * Mapped from "line2"; stays empty when the key is absent.
     */
    @SerializedName("line2")
    @JvmField
    var addressLine2 = ""

    @SerializedName("city")
    @JvmField
    var addressCity = ""

    // State
    @SerializedName("state")
    @JvmField
    var addressState = ""

    // Zip code or postal code
    @SerializedName("postal_code")
    @JvmField
    var addressZip = ""

    /**
     * This nested object and addressZip together decide isEmpty: a blank zip plus an empty country
     * means empty, so "12345" with no country is not empty.
     */
    @SerializedName("country")
    @JvmField
    var addressCountry = BillingCountryData()

    ///////////////////////////////////////////////////////////////////////////
    // Public Functions
    ///////////////////////////////////////////////////////////////////////////

    override fun isEmpty() = addressZip.isBlank() && addressCountry.isEmpty()

    companion object
    {
        // Copies each BillingAddress field into the matching JSON field. The country object is
        // assigned as is rather than rebuilt.
        fun createFromBillingAddress(billingAddress: BillingAddress): BillingAddressData
        {
            return BillingAddressData().apply {
                addressLine1 = billingAddress.addressLinePrimary
                addressLine2 = billingAddress.addressLineSecondary
                addressCity = billingAddress.city
                addressState = billingAddress.state
                addressZip = billingAddress.zipCode
                addressCountry = billingAddress.country
            }
        }
    }
}
