/*
 * Holds a mutable, Serializable billing address with tax ID and country data, and grades how
 * complete it is. The checks build on each other: isPartial needs a zip and a non-empty country,
 * isFull also needs the primary line and city, level turns these into 2, 1 or 0, and
 * isAtLeastLevel compares that level with a required BillingInfoLevel. Companion factories build
 * instances from CustomerData, from only zip and country, or with every field blank, and clear
 * resets an instance in place.
 */
package com.syrino.android.features.payments.data

import com.syrino.android.data.constants.BillingInfoLevel
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.extensions.joinNotBlankToCommaSeparatedString
import org.apache.commons.lang3.StringUtils
import java.io.Serializable

data class BillingAddress(
    var addressLinePrimary: String,
    var addressLineSecondary: String = StringUtils.EMPTY,
    var city: String,
    var state: String = StringUtils.EMPTY,
    var zipCode: String,
    var country: BillingCountryData,
    var taxId: String = StringUtils.EMPTY
) : Serializable {
    val countryCode: String
        get() = country.countryCode

    val countryName: String
        get() = country.countryName

    val countryHasTaxExemption: Boolean
        get() = country.hasExemptionTaxId

    // 2 = full, 1 = partial, 0 = unspecified
    val level: Int
        get() = when {
            // isFull is tested first because a full address is also partial; a zip "10001" with a
            // non-empty country but a blank city gives 1.
            isFull -> 2
            isPartial -> 1
            else -> 0
        }

    val isNotEmpty: Boolean
        get() = !isEmpty

    /**
     * True only when every text field is blank and the country reports empty, so a lone tax ID
     * makes the address non-empty.
     */
    val isEmpty: Boolean
        get() = StringUtils.isAllBlank(
            addressLinePrimary,
            addressLineSecondary,
            city,
            state,
            zipCode,
            taxId
        ) && country.isEmpty()

    val isFull: Boolean
        get() = isPartial && StringUtils.isNoneBlank(addressLinePrimary, city) && country.isNotEmpty()

    val isPartial: Boolean
        get() = !zipCode.isBlank() && country.isNotEmpty()

    /**
     * A level-2 address meets any requirement, level 1 meets 1 or 0, and level 0 meets only 0;
     * actual 1 with expected 2 returns false.
     */
    fun isAtLeastLevel(@BillingInfoLevel expectedLevel: Int): Boolean {
        val actualLevel = level
        return (actualLevel == 2)
                || (actualLevel == 1 && expectedLevel != 2)
                || expectedLevel == 0
    }

    fun clear() {
        addressLinePrimary = StringUtils.EMPTY
        addressLineSecondary = StringUtils.EMPTY
        city = StringUtils.EMPTY
        state = StringUtils.EMPTY
        zipCode = StringUtils.EMPTY
        // The country reference is swapped for a new BillingCountryData, so the old country object
        // itself is left unchanged.
        country = BillingCountryData()
        taxId = StringUtils.EMPTY
    }

    /**
     * taxId and countryCode are not part of the display text; countryName alone stands for the
     * country.
     */
    fun toDisplayString(): String {
        return joinNotBlankToCommaSeparatedString(
            addressLinePrimary,
            addressLineSecondary,
            city,
            state,
            zipCode,
            countryName
        )
    }

    /**
     * countryName and countryCode are not printed directly; the country appears through its
     * toDebugString().
     */
    override fun toString(): String = "BillingAddress(addressLinePrimary='$addressLinePrimary', " +
            "addressLineSecondary='$addressLineSecondary', " +
            "city='$city', " +
            "state='$state', " +
            "zipCode='$zipCode', " +
            "country=${country.toDebugString()}, " +
            "taxId='$taxId')"

    companion object {
        fun createFromCustomer(customerData: CustomerData): BillingAddress {
            // A customer without a billing address yields empty(), so customerData.taxId is not
            // carried over in that case.
            return if (customerData.hasBillingAddress) {
                customerData.billingAddress.let {
                    BillingAddress(
                        it.addressLine1,
                        it.addressLine2,
                        it.addressCity,
                        it.addressState,
                        it.addressZip,
                        it.addressCountry,
                        customerData.taxId
                    )
                }
            } else empty()
        }

        /**
         * Left blank by this factory are the primary and secondary lines, city, state and taxId,
         * so the result reaches level 1 at most, and only when zipCode is non-blank and country is
         * non-empty.
         */
        fun createPartial(zipCode: String, country: BillingCountryData): BillingAddress {
            return BillingAddress(
                StringUtils.EMPTY,
                StringUtils.EMPTY,
                StringUtils.EMPTY,
                StringUtils.EMPTY,
                zipCode,
                country
            )
        }

        fun empty(): BillingAddress {
            return BillingAddress(
                StringUtils.EMPTY,
                StringUtils.EMPTY,
                StringUtils.EMPTY,
                StringUtils.EMPTY,
                StringUtils.EMPTY,
                BillingCountryData()
            )
        }
    }
}
