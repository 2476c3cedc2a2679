/*
 * Builds tax request bodies only through its two factories, because the constructor is private.
 * The validation factory leaves out the zip code, while the fetch factory requires it.
 */
package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmStatic

/**
 * {"zip":"78735", "country": "US", "tax_id": "123"}
 */
@Suppress("ConstructorParameterNaming")
class TaxBody private constructor(
    @SerializedName("zip") var zipCode: String?,
    @SerializedName("country") var countryCode: String?,
    @SerializedName("tax_id") var taxId: String?)
{
    companion object
    {
        @JvmStatic
        fun createForValidation(countryCode: String, taxId: String): TaxBody
        {
            // Zip stays null, so only the country and tax id carry values.
            return TaxBody(null, countryCode, taxId)
        }

        @JvmStatic
        fun createForFetch(zipCode: String, countryCode: String, taxId: String?): TaxBody
        {
            // Here taxId may be null, unlike in validation.
            return TaxBody(zipCode, countryCode, taxId)
        }
    }
}
