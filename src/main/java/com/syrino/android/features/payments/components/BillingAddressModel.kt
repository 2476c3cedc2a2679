/*
 * Holds the state behind BillingAddressComposite: the BillingAddress being edited, the country
 * choices, a style value and two callbacks. The setters write into the current billingAddress
 * object rather than replacing it, so reassigning billingAddress redirects all later edits.
 * signalFormCompleted and signalFormSubmit forward events to whichever listener is set.
 */
package com.syrino.android.features.payments.components

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.features.payments.data.BillingAddress
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class BillingAddressModel : BaseComponentModel<BillingAddressModel>()
{
    /* * * * * * * * * * * * * * * * * * * * *
     * [MODEL] - Custom
     * * * * * * * * * * * * * * * * * * * * **/

    var style: Int = 0
        /**
         * Only setStyle changes it; the composite maps it to field and dropdown styles.
         */
        private set

    /**
     * Set through setOnFormSubmitListener and used by signalFormSubmit.
     */
    private var formSubmitHandler: MNConsumer<BillingAddressModel>? = null
    /**
     * Public so an owner such as BillingSelectorComposite can assign it directly; it is called
     * with this model and the new completion state.
     */
    var formCompletionListener: MNBiConsumer<BillingAddressModel, Boolean>? = null

    /**
     * Replaceable: BillingSelectorComposite assigns its newAddress here, after which the setters
     * below edit that object.
     */
    var billingAddress: BillingAddress = BillingAddress.empty()

    var countriesList : List<BillingCountryData> = listOf()

    /* * * * * * * * * * * * * * * * * * * * *
     * [MODEL] - Methods
     * * * * * * * * * * * * * * * * * * * * **/

    fun setStyle( value: Int ) = apply()
    {
        this.style = value
    }

    /**
     * Each setter returns this model through apply, so calls can be chained.
     */
    fun setAddressLine1( address: String ) = apply()
    {
        this.billingAddress.addressLinePrimary =  address 
    }

    fun setAddressLine2( address: String ) = apply()
    {
        this.billingAddress.addressLineSecondary =  address 
    }

    fun setCity( city: String ) = apply()
    {
        this.billingAddress.city =  city 
    }

    fun setState( state: String ) = apply()
    {
        this.billingAddress.state =  state 
    }

    fun setZipCode( zipCode: String ) = apply()
    {
        this.billingAddress.zipCode =  zipCode 
    }

    fun setCountry( country: BillingCountryData ) = apply()
    {
        this.billingAddress.country =  country 
    }

    fun setOnFormSubmitListener( handler: MNConsumer<BillingAddressModel> ) = apply () {
        this.formSubmitHandler = handler
    }

    fun clearAll(): BillingAddressModel
    {
        this.billingAddress.clear()
        return this
    }

    fun signalFormCompleted( completed: Boolean )
    {
        // With no listener set, the signal is dropped.
        this.formCompletionListener?.accept( this, completed )
    }

    fun signalFormSubmit()
    {
        // Hands this model to the submit handler through MNCallback.safeInvoke.
        MNCallback.safeInvoke( this.formSubmitHandler, this )
    }
}
