/*
 * Shows the billing address and card held in a CustomerData that arrives as an argument. Its add
 * and edit buttons open other screens only after the billing countries list has been loaded.
 * Results come back through onFragmentResult: it replaces all or part of customerData and then
 * calls onSetupComponents again to rebuild the page. Three fields carry state between these steps:
 * customerData, the cached billingCountries and pendingRequestId, which ties a result to the
 * request that opened the address screen.
 */
package com.syrino.android.features.settings.fragments.billing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import app.callbacks5.ActionRunner
import app.dispatch.ComponentAction
import app.dispatch11.FacebookAuthSuccessCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.json.finance.CardData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.extensions.joinNotBlankToCommaSeparatedString
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.data.BillingAddress
import com.syrino.android.features.settings.fragments.BaseSettingsFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import java.io.Serializable

class SettingsBillingFragment : BaseSettingsFragment<SettingsBillingFragment>() {
    /**
     * Set to the id that FragmentNavigator.showFragmentForResult returns when the address screen
     * opens; onFragmentResult only applies a result whose requestId equals it.
     */
    internal var pendingRequestId: String? = ""
    /**
     * Every method that reads this needs it set first, which onCreateView does before
     * onSetupComponents can run.
     */
    internal lateinit var customerData: CustomerData
    /**
     * Filled by ensureCountriesLoaded. An empty list counts as not loaded, so if the server
     * returns no countries, every tap fetches them again.
     */
    internal var billingCountries = arrayListOf<BillingCountryData>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The argument is read only the first time. If onFragmentResult has already replaced
        // customerData, a recreated view keeps that newer copy. A missing argument gives an empty
        // CustomerData.
        if (!::customerData.isInitialized) {
            customerData = getArgumentSafe("customer_data", CustomerData())
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Builds the page from customerData alone, so the same method also redraws it after a result.
     */
    override fun onSetupComponents() {
        super.onSetupComponents()

        setTitle(R.string.billing_information)

        val currentSpace = Network.current()
        // The address section appears only when the current network has both tax and required
        // billing address; otherwise the page shows only the card section.
        if (currentSpace.isTaxEnabled && currentSpace.isBillingAddressRequired) {
            addSection(R.string.billing_address)
            addSmallSpacer()

            if (customerData.hasBillingAddress) {
                val billingAddress = customerData.billingAddress
                addText(
                    joinNotBlankToCommaSeparatedString(
                        billingAddress.addressLine1,
                        billingAddress.addressLine2,
                        billingAddress.addressCity,
                        billingAddress.addressState,
                        billingAddress.addressZip,
                        billingAddress.addressCountry.countryName
                    )
                )
                addLeftSmallButton(true, R.string.edit_address, ::onEditAddress)
                        .withTopMarginRes(R.dimen.pixel_24dp)
            } else {
                addText(R.string.no_address_on_file)
                addLeftSmallButton(true, R.string.add_address, ::onAddAddress)
                        .withTopMarginRes(R.dimen.pixel_24dp)
            }
        }

        addSection(R.string.credit_card)
        addSmallSpacer()

        // With no card there is only an add button; the details rows and the edit and replace
        // buttons need a card.
        if (customerData.card.isEmpty()) {
            addText(R.string.no_card_on_file)
            addLeftSmallButton(true, R.string.add_credit_card) { onAddCard(it) }
                .withTopMarginRes(R.dimen.pixel_24dp)
        } else {
            val card = customerData.card
            val billingAddress = customerData.billingAddress
            addLabelValueRow(R.string.cc_name, card.name)
            addLabelValueRow(R.string.cc_number, card.last4)
            // The CVC row shows a fixed hint string, not a stored value.
            addLabelValueRow(R.string.cc_cvc, resolveString(R.string.cc_cvc_hint))
            addLabelValueRow(
                R.string.cc_expiration_short,
                resolveString(R.string.slash_conjunction_template, card.expirationMonth, card.expirationYear)
            )
            // Zip and country come from the customer's billing address, not from the card.
            addLabelValueRow(R.string.cc_zip, billingAddress.addressZip)
            addLabelValueRow(R.string.cc_country, billingAddress.addressCountry.countryName)

            // The tax id row is left out when the tax id is blank.
            if (!customerData.taxId.isBlank()) {
                addLabelValueRow(R.string.cc_tax_id, customerData.taxId)
            }

            addLeftSmallButton(true, R.string.edit_card) { onEditCard(it) }
                    .withTopMarginRes(R.dimen.pixel_24dp)
                    .withBottomMarginRes(R.dimen.pixel_8dp)
            addLeftSmallButton(false, R.string.replace_card) { onReplaceCard(it) }
        }
    }


    // region Events
    override fun onFragmentResult(requestId: String, result: Serializable?) {
        super.onFragmentResult(requestId, result)

        // Every result goes to PaymentController first, whatever its request id; the checks below
        // it only handle customer data.
        PaymentController.handleStripeCallback(this@SettingsBillingFragment, requestId, result)

        // A CustomerData result replaces the whole object, while a CardData result swaps only the
        // card. Results of other types, or with another id, change nothing here.
        if (pendingRequestId == requestId && result is CustomerData) {
            customerData = result
            onSetupComponents()
        } else if (pendingRequestId == requestId && result is CardData) {
            customerData.card = result
            onSetupComponents()
        }
    }

    private fun onAddAddress(model: LegacyButtonModel) {
        // The address screen receives the countries list as an argument, so opening it waits until
        // that list is loaded.
        ensureCountriesLoaded(model, ::onAddAddressInternal)
    }

    private fun onAddAddressInternal() {
        pendingRequestId = FragmentNavigator.showFragmentForResult(
            UpdateAddressFragment.createNew(
                customerData.card.getPaymentMethodId().orEmpty(),
                billingCountries
            )
        )
    }

    private fun onEditAddress(model: LegacyButtonModel) {
        ensureCountriesLoaded(model, ::onEditAddressInternal)
    }

    private fun onEditAddressInternal() {
        pendingRequestId = FragmentNavigator.showFragmentForResult(
            UpdateAddressFragment.createForUpdate(
                customerData.card.getPaymentMethodId().orEmpty(),
                BillingAddress.createFromCustomer(customerData),
                billingCountries
            )
        )
    }

    // Runs [onSuccess] right away if the billing countries are already loaded, otherwise loads them first
    internal fun ensureCountriesLoaded(modelBeingProcessed: LegacyButtonModel, onSuccess : MNAction) {
        // When the countries are cached, onSuccess runs at once and no request is made.
        if (billingCountries.isNotEmpty()) {
            onSuccess.run()
            return
        }

        // The button stays busy until the request ends. Both the success and the failure callbacks
        // mark it idle.
        modelBeingProcessed.markBusy()

        NetworkPresenter.getBillingCountries(
            this@SettingsBillingFragment,
            { countries ->
                billingCountries = ArrayList(countries.items)
                modelBeingProcessed.markIdle()
                onSuccess.run()
            },
            { modelBeingProcessed.markIdle() }
        )
    }

    private fun onAddCard(model: LegacyButtonModel) {
        // The request id of the card screen is kept (pendingRequestId) when it opens, so its
        // result arrives through onFragmentResult.
        ensureCountriesLoaded(model, ComponentAction(this, 7))
    }

    private fun onEditCard(model: LegacyButtonModel) {
        ensureCountriesLoaded(model, ActionRunner(this, 7))
    }

    private fun onReplaceCard(model: LegacyButtonModel) {
        ensureCountriesLoaded(model, FacebookAuthSuccessCallback(this, 10))
    }
    // endregion

    private fun addLabelValueRow(@StringRes labelRes : Int, value : String) {
        // Each row puts a grey label on the left and its value on the right, both with an 8dp top
        // margin.
        val item = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
        item.model.setColumnWidth(0)
        item.setLeftComponent(TextComponent.create(labelRes, TextStyle.TEXT_STYLE_3_GREY_1_REGULAR).apply {
            withTopMarginRes(R.dimen.pixel_8dp)
            withDefaultHorizontalMargins()
        })
        item.setRightComponent(TextComponent.create(value, TextStyle.TEXT_STYLE_3_GREY_3_REGULAR).apply {
            withTopMarginRes(R.dimen.pixel_8dp)
            setHorizontalAlignment(2)
            withDefaultHorizontalMargins()
        })
        addBodyComponent(item)
    }



    companion object {
        /**
         * Saves customerData under "customer_data", the key that onCreateView reads.
         */
        fun create(customerData: CustomerData) : SettingsBillingFragment {
            val f = SettingsBillingFragment()
            // The code reuses any arguments bundle already present and adds to it, instead of
            // replacing it.
            val arguments = f.arguments ?: Bundle()
            mapOf<String, Serializable>("customer_data" to customerData).forEach { (key, value) ->
                arguments.putSerializable(key, value)
            }
            f.arguments = arguments
            return f
        }
    }
}
