/*
 * Shows a credit-card form in one of three modes: editing an existing card, replacing it, or
 * adding a new one. The companion factories pack customer data, a replace flag and the country
 * list into the fragment's Bundle. The lazy properties read those values back, with a default for
 * each missing key. onSetupComponents then sets the title, configures and prefills the
 * CreditCardComposite model for the chosen mode, and adds it to the body. Below the form it adds
 * either delete controls (editing) or authorization text (the other modes), and results from other
 * fragments go to PaymentController.handleStripeCallback.
 */
package com.syrino.android.features.settings.fragments.billing

import android.os.Bundle

import androidx.compose.runtime.internal.StabilityInferred

import app.dispatch3.FragmentCallbackConsumer
import app.dispatch7.IndexedConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.models.User
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.components.CreditCardComposite
import com.syrino.android.features.payments.components.CreditCardModel
import com.syrino.android.features.payments.data.BillingAddress
import com.syrino.android.features.settings.fragments.BaseSettingsFragment

import java.io.Serializable
import java.util.ArrayList
import java.util.LinkedHashMap

@StabilityInferred(parameters = 0)
class UpdateCardFragment : BaseSettingsFragment<UpdateCardFragment>() {
    //region Variables
    internal val existingCustomerData by lazy { getArgumentSafe(ARGUMENT_CUSTOMER_DATA, CustomerData()) as CustomerData }
    /**
     * Defaults to false, so only createForReplaceCard turns replace mode on.
     */
    private val replacingCard by lazy { getArgumentSafe(ARGUMENT_REPLACE_CARD, false) as Boolean }
    /**
     * Editing needs non-empty customer data and no replace flag, so editing and replacingCard are
     * never both true. For example, createForReplaceCard passes customer data but still yields
     * editing = false.
     */
    internal val editing by lazy { existingCustomerData.isNotEmpty && !replacingCard }
    private val countries by lazy {
        // Falls back to an empty list when the argument is absent; the cast expects the ArrayList
        // the factories store.
        getArgumentSafe(ARGUMENT_COUNTRIES, arrayListOf<BillingCountryData>()) as ArrayList<BillingCountryData>
    }
    /**
     * Built eagerly at construction, unlike the lazy argument readers, so the same instance is
     * configured and added in onSetupComponents.
     */
    internal val creditCardComposite = CreditCardComposite(
        CreditCardModel()
    )
    // Tax information is only collected when the network does not require a billing address
    private val collectTaxInformation by lazy { !Network.current().isBillingAddressRequired }
    //endregion

    companion object {
        /**
         * These keys link the factories to the lazy readers, so renaming one side alone makes the
         * reader silently use its default.
         */
        const val ARGUMENT_CUSTOMER_DATA = "customer_data"
        const val ARGUMENT_REPLACE_CARD = "replace_card"
        const val ARGUMENT_COUNTRIES = "countries"

        //region Factories
        fun createForCardEdit(
            customerData: CustomerData,
            countriesList: ArrayList<BillingCountryData>
        ): UpdateCardFragment {
            val fragment = UpdateCardFragment()
            // Reuses any existing arguments Bundle and otherwise starts a new one.
            val arguments = fragment.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map[ARGUMENT_CUSTOMER_DATA] = customerData
            map[ARGUMENT_COUNTRIES] = countriesList
            for ((key, value) in map) {
                // Each value is cast to Serializable, so a value whose class does not implement it
                // throws ClassCastException here.
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }

        fun createForReplaceCard(
            customerData: CustomerData,
            countriesList: ArrayList<BillingCountryData>
        ): UpdateCardFragment {
            val fragment = UpdateCardFragment()
            val arguments = fragment.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map[ARGUMENT_CUSTOMER_DATA] = customerData
            // This is the only factory that sets the replace flag, which forces editing to false
            // even though customer data is present.
            map[Companion.ARGUMENT_REPLACE_CARD] = true
            map[ARGUMENT_COUNTRIES] = countriesList
            for ((key, value) in map) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }

        /**
         * No customer data or replace flag is stored, so both lazy readers use their defaults.
         */
        fun createForNewCard(countriesList: ArrayList<BillingCountryData>): UpdateCardFragment {
            val fragment = UpdateCardFragment()
            val arguments = fragment.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map[ARGUMENT_COUNTRIES] = countriesList
            for ((key, value) in map) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
        //endregion

        //region Private Helpers
        private fun findCurrentCountry(countries: List<BillingCountryData>): BillingCountryData {
            // Returns the first entry marked isCurrent, or a blank BillingCountryData when none
            // is. For example, [A(false), B(true), C(true)] gives B.
            return countries
                .firstOrNull { it.isCurrent }
                ?: BillingCountryData()
        }
        //endregion
    }

    //region Fragment Methods
    override fun onFragmentResult(
        requestId: String,
        result: Serializable?
    ) {
        // The superclass runs first, then every result is also passed to the Stripe handler, which
        // gets the request id.
        super.onFragmentResult(requestId, result)
        PaymentController.handleStripeCallback(this, requestId, result)
    }
    //endregion

    override fun onSetupComponents() {
        super.onSetupComponents()
        withBodyMarginsRes(null, null, R.dimen.pixel_40dp, R.dimen.pixel_40dp)

        // The order of the first two branches does not matter because editing excludes
        // replacingCard; any other case is titled as adding a card.
        setTitle(
            when {
                editing -> R.string.edit_card
                replacingCard -> R.string.replace_card
                else -> R.string.add_credit_card
            }
        )
        setTitleRightButton(R.string.save) {
            when {
                editing -> IndexedConsumer<ButtonGutterModel>(this, 18).accept(it)
                else -> IndexedConsumer<ButtonGutterModel>(this, 18).accept(it)
            }
        }

        // The model is configured before prefilling and before the composite is added to the body.
        creditCardComposite.model.also { model ->
            model.style = 0
            model.countriesList = countries
            model.isForCardEdit = editing
            model.collectTaxInformation = collectTaxInformation
        }

        creditCardComposite.prefillUsersName()

        when {
            editing -> creditCardComposite.model.fromCustomerData(existingCustomerData)
            replacingCard -> {
                creditCardComposite.model.billingAddress =
                    BillingAddress.createFromCustomer(existingCustomerData)

                // When the network does not require a billing address, the copied address keeps
                // its other fields. Its zip code and tax id are cleared and its country is reset
                // to the current one, matching the collectTaxInformation setting.
                if (!Network.current().isBillingAddressRequired) {
                    creditCardComposite.model.billingAddress.apply {
                        zipCode = ""
                        country = findCurrentCountry(countries)
                        taxId = ""
                    }
                }
            }
            else -> {
                // A new card starts from an empty address with only the country preset.
                creditCardComposite.model.billingAddress =
                    BillingAddress.empty().apply {
                        country = findCurrentCountry(countries)
                    }
            }
        }

        creditCardComposite.withDefaultHorizontalMargins()
        addBodyComponent(creditCardComposite)

        when {
            editing -> when {
                // With an ongoing subscription, deleting is replaced by linked text that opens
                // purchases with an empty action; otherwise a danger delete button is shown.
                User.current().hasOngoingSubscription -> addTextWithLinkHandler(R.string.delete_card_blocked) { _, _ ->
                    PaymentController.launchPurchases(MNAction { })
                }
                else -> addLeftSmallDangerButton(false, R.string.delete_card) { FragmentCallbackConsumer(this, 16).accept(it) }
            }
            else -> addText(R.string.authorize_mighty_payments).withTopMarginRes(R.dimen.pixel_16dp)
        }
    }
}
