/*
 * Describes one billing country as Gson maps it, with its code, name and tax-exemption and
 * current-selection flags. It counts as empty when either the code or the name is blank.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

class BillingCountryData : JsonData()
{
    ///////////////////////////////////////////////////////////////////////////
    // Variables
    ///////////////////////////////////////////////////////////////////////////

    @SerializedName("has_exemption_tax_id")
    @JvmField
    var hasExemptionTaxId = false

    @SerializedName("is_current")
    @JvmField
    var isCurrent = false

    @SerializedName("country_code")
    @JvmField
    var countryCode = ""

    /**
     * isEmpty needs both this name and countryCode to be non-blank; a code "US" with a blank name
     * is still empty.
     */
    @SerializedName("country_name")
    @JvmField
    var countryName = ""

    ///////////////////////////////////////////////////////////////////////////
    // Public Functions
    ///////////////////////////////////////////////////////////////////////////

    override fun isEmpty() = (countryCode.isBlank() || countryName.isBlank())
}
