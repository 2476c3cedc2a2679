/*
 * Carries a bundle and the chosen plan through a purchase, together with the billing zip, country
 * code and tax ID used for tax. Tax results are cached per plan ID, so assigning a new planData
 * exposes that plan's own cached tax or TaxData.EMPTY. updateBillingInfo drops the current plan's
 * cached tax when the zip or country changes. canContinueBuying requires a calculated tax only
 * when the feature flags call for tax and the address allows it to be calculated.
 */
package com.syrino.android.features.payments.data

import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.extensions.isNotBlankOrNull
import org.apache.commons.lang3.StringUtils
import java.io.Serializable

class PriceBreakdownPayload private constructor(
    val bundleData: BundleData,
    var planData: PlanData
) : Serializable {
    val canCalculateTax: Boolean
        get() = addressCountryCode.isNotBlankOrNull() && addressZip.isNotBlankOrNull()

    private val taxDataMap = mutableMapOf<Long, TaxData>()

    var addressZip: String = StringUtils.EMPTY
        private set

    var addressCountryCode: String = StringUtils.EMPTY
        private set

    var taxId: String = StringUtils.EMPTY
        private set

    /**
     * With tax enabled but not inclusive, a set zip and country code, and no cached entry for the
     * plan, this gives false; it gives true whenever tax is not required or zip or country is
     * blank.
     */
    val canContinueBuying: Boolean
        get() = if (isTaxCalculationRequired && canCalculateTax) isTaxCalculated else true

    var taxData: TaxData
        get() = taxDataMap[planData.id] ?: TaxData.EMPTY
        set(taxData) = taxDataMap.set(planData.id, taxData)

    val isTaxCalculated: Boolean
        get() = taxDataMap.containsKey(planData.id)

    val isTaxCalculationRequired: Boolean
        get() {
            // The flags are read on every access, so the result can change during the payload's
            // life.
            val features = Network.intermediate(true)
            return features.isFeatureFlagEnabled(FeatureFlag.TAX_ENABLED)
                    && !features.isFeatureFlagEnabled(FeatureFlag.TAX_INCLUSIVE)
        }

    fun updateBillingInfo(billingAddress: BillingAddress) {
        if (addressCountryCode != billingAddress.countryCode ||
            addressZip != billingAddress.zipCode
        ) {
            // Only the current plan's entry is removed; cached entries for other plans keep the
            // tax computed for the old address.
            taxDataMap.remove(planData.id)
        }

        addressCountryCode = billingAddress.countryCode
        addressZip = billingAddress.zipCode
        // A changed tax ID alone does not clear the cached tax.
        taxId = billingAddress.taxId
    }

    companion object {
        @JvmStatic
        fun create(
            bundleData: BundleData,
            planData: PlanData
        ): PriceBreakdownPayload {
            return PriceBreakdownPayload(bundleData, planData)
        }

        @JvmStatic
        fun create(
            bundleData: BundleData,
            planData: PlanData,
            address: BillingAddress,
            taxId: String
        ): PriceBreakdownPayload {
            // The private setters are used directly instead of updateBillingInfo, and taxId comes
            // from the parameter rather than from address.taxId.
            return create(bundleData, planData).let {
                it.addressCountryCode = address.countryCode
                it.addressZip = address.zipCode
                it.taxId = taxId
                return@let it
            }
        }

        @JvmStatic
        fun create(
            bundleData: BundleData,
            planData: PlanData,
            customerData: CustomerData
        ): PriceBreakdownPayload {
            // The country code comes from the address's country object, while the tax ID comes
            // from the customer record itself.
            return create(bundleData, planData).let {
                val billingAddress = customerData.billingAddress
                it.addressZip = billingAddress.addressZip
                it.addressCountryCode = billingAddress.addressCountry.countryCode
                it.taxId = customerData.taxId
                return@let it
            }
        }
    }
}
