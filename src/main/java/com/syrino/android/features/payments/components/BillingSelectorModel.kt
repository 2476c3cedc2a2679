/*
 * Holds the state for a collapsible billing-address picker: a saved address, a new address being
 * typed, a country list and two checkboxes. Its query methods combine these so a caller can tell
 * whether the saved address is usable and chosen, or whether any of the new address has been
 * entered. signalNextButtonClick passes the whole model to the listener, if one is set.
 */
package com.syrino.android.features.payments.components

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.features.payments.data.BillingAddress
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.CollapsibleContainerModel

class BillingSelectorModel : CollapsibleContainerModel<BillingSelectorModel>()
{
    var nextButtonClickListener: MNConsumer<BillingSelectorModel>? = null

    var requiresFullAddress = false
    var savedAddress = BillingAddress.empty()
    var newAddress = BillingAddress.empty()
    var countriesList: List<BillingCountryData> = listOf()
    val existingAddressCheckBoxModel = CheckBoxModel()
    val changeAddressCheckboxModel = CheckBoxModel().apply { setText(R.string.change_address) }

    fun hasSavedAddress(): Boolean
    {
        // A full saved address always counts, but a partial one counts only when
        // requiresFullAddress is false.
        return savedAddress.isFull || (!requiresFullAddress && savedAddress.isPartial)
    }

    /**
     * Returns true if the first checkbox is selected or no checkbox is selected
     */
    fun isFirstCheckboxSelectedOrNoneSelected(): Boolean
    {
        // Returns false only when the change-address box is checked and the existing-address box
        // is not.
        return existingAddressCheckBoxModel.isChecked || !existingAddressCheckBoxModel.isChecked && !changeAddressCheckboxModel.isChecked
    }

    fun isSufficientlyDirty(): Boolean
    {
        // True as soon as any one field, the tax id included, is not blank.
        return StringUtil.isAnyNotBlank(newAddress.addressLinePrimary,
            newAddress.addressLineSecondary,
            newAddress.city,
            newAddress.state,
            newAddress.zipCode,
            newAddress.countryCode,
            newAddress.taxId)
    }

    fun savedAddressSelected(): Boolean
    {
        return hasSavedAddress() && isFirstCheckboxSelectedOrNoneSelected()
    }

    fun signalNextButtonClick()
    {
        nextButtonClickListener?.accept(this)
    }
}
