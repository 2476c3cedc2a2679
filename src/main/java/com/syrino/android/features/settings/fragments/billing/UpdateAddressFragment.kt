/*
 * A form for adding or editing a billing address. The factory methods put a payment method id, an
 * optional address and the countries list into the arguments, and lazy properties read them back.
 * Whether the form edits or adds depends on whether a non-empty address came in. Save sends the
 * form's current address to PaymentController.updateBillingAddress.
 */
package com.syrino.android.features.settings.fragments.billing

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.components.BillingAddressComposite
import com.syrino.android.features.payments.components.BillingAddressModel
import com.syrino.android.features.payments.data.BillingAddress
import com.syrino.android.features.settings.fragments.BaseSettingsFragment
import java.io.Serializable

class UpdateAddressFragment : BaseSettingsFragment<UpdateAddressFragment>() {

    /**
     * Read lazily on first use, so the arguments must be set by then; a missing value gives an
     * empty string.
     */
    private val paymentMethodId: String by lazy {
        getArgumentSafe(ARGUMENT_CARD, "")
    }

    private val existingAddress: BillingAddress by lazy {
        // createNew stores no address, so this falls back to BillingAddress.empty() and
        // hasExistingAddress ends up false.
        getArgumentSafe(ARGUMENT_ADDRESS, BillingAddress.empty())
    }

    private val hasExistingAddress: Boolean by lazy {
        existingAddress.isNotEmpty
    }

    private val countries: ArrayList<BillingCountryData> by lazy {
        getArgumentSafe(ARGUMENT_COUNTRIES, arrayListOf())
    }

    /**
     * Made together with the fragment; its model holds the address as the user edits it.
     */
    internal val addressComposite = BillingAddressComposite(BillingAddressModel())

    companion object {
        const val ARGUMENT_CARD = "payment_method_id"
        const val ARGUMENT_ADDRESS = "address"
        const val ARGUMENT_COUNTRIES = "countries"

        // Differs from createNew only by also storing the address to edit.
        fun createForUpdate(paymentMethodId: String, address: BillingAddress, countriesList: ArrayList<BillingCountryData>): UpdateAddressFragment {
            val f = UpdateAddressFragment()
            val arguments = f.arguments ?: Bundle()
            mapOf<String, Serializable>(
                ARGUMENT_CARD to paymentMethodId,
                ARGUMENT_ADDRESS to address,
                ARGUMENT_COUNTRIES to countriesList,
            ).forEach { (key, value) ->
                arguments.putSerializable(key, value)
            }
            f.arguments = arguments
            return f
        }

        fun createNew(paymentMethodId: String, countriesList: ArrayList<BillingCountryData>): UpdateAddressFragment {
            val f = UpdateAddressFragment()
            val arguments = f.arguments ?: Bundle()
            mapOf<String, Serializable>(
                ARGUMENT_CARD to paymentMethodId,
                ARGUMENT_COUNTRIES to countriesList
            ).forEach { (key, value) ->
                arguments.putSerializable(key, value)
            }
            f.arguments = arguments
            return f
        }
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        withBodyMarginsRes(null, null, R.dimen.pixel_40dp, R.dimen.pixel_40dp)

        setTitle(if (hasExistingAddress) R.string.edit_address else R.string.add_address)
        setTitleRightButton(R.string.save) {
            // The composite's address is read when the button is clicked, so it includes the
            // user's edits.
            PaymentController.updateBillingAddress(
                this@UpdateAddressFragment,
                paymentMethodId,
                addressComposite.model.billingAddress
            )
        }

        with(addressComposite) {
            model.setStyle(0)
            // The countries passed as an argument become the options the composite offers.
            model.countriesList = countries

            if (hasExistingAddress) {
                // The form is prefilled only in edit mode; in add mode the model keeps its default
                // address.
                model.billingAddress = existingAddress
            }

            addressComposite.withDefaultHorizontalMargins()

            addBodyComponent(addressComposite)
        }
    }
}
