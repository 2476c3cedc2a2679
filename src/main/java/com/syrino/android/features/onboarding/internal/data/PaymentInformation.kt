/*
 * Holds the payment choices made during onboarding: the bundle and plan pair, a tax ID, a billing
 * address, a temporary card ID and a selected wallet. The bundle/plan and card ID setters return
 * the same instance, so calls can be chained. clear() resets the wallet, card ID, bundle, plan and
 * billing address.
 */
package com.syrino.android.features.onboarding.internal.data

import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.payments.data.BillingAddress
import com.syrino.android.features.web3.models.json.Wallet
import timber.log.Timber

class PaymentInformation
{
    var bundle = BundleData()
    var plan = PlanData()
    var taxID: String = ""
    var billingAddress: BillingAddress = BillingAddress.empty()
    // Only setTemporaryCardId and clearTemporaryCardId can change this.
    var temporaryCardId: String = ""; private set
    var selectedWallet: Wallet = Wallet()

    fun clear()
    {
        clearSelectedWallet()
        clearTemporaryCardId()
        clearBundleAndPlan()
        // Clears the existing address object in place instead of assigning a new one.
        billingAddress.clear()
    }

    fun clearBundleAndPlan()
    {
        bundle = BundleData()
        plan = PlanData()
    }

    fun clearSelectedWallet()
    {
        selectedWallet = Wallet()
    }

    fun clearTemporaryCardId(): PaymentInformation
    {
        temporaryCardId = ""
        return this
    }

    // Both parts must be non-empty, so a bundle without a plan counts as not set.
    fun hasBundleAndPlan(): Boolean =
        bundle.isNotEmpty() && plan.isNotEmpty()

    // Uses isBlank, so a tax ID of only spaces counts as missing.
    fun hasTaxID(): Boolean
        = !taxID.isBlank()

    fun hasTemporaryCardId(): Boolean
        = !temporaryCardId.isBlank()

    fun setBundleAndPlan(
        bundle: BundleData,
        plan: PlanData
    ): PaymentInformation
    {
        this.bundle = bundle
        this.plan = plan
        return this
    }

    fun setTemporaryCardId(cardId: String): PaymentInformation
    {
        Timber.d("Saving temporary card: %s", cardId)

        temporaryCardId = cardId
        return this
    }
}
