/*
 * Builds the billing address form: five text fields and a country dropdown whose edits are written
 * into the BillingAddress held by BillingAddressModel. onSetupComponents registers the children.
 * onRenderLayout wires each field's focus chain and text callback, and onPopulateView copies the
 * model's current address back into the fields. performValidation flags blank required values, and
 * getFirstErrorScrollTarget then picks the topmost flagged field. updateFormCompletion reports
 * complete and incomplete transitions through the model's listener, using the formCompleted flag
 * as remembered state.
 */
package com.syrino.android.features.payments.components

import android.text.InputType
import android.view.inputmethod.EditorInfo
import app.payments.ui.BillingTextChangeHandler
import app.payments.ui.EditKeyFocusHandler
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.constants.DropdownStyle
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.extensions.setAll
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.DropdownModel
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class BillingAddressComposite( model: BillingAddressModel ) : BaseCompositeComponent<BillingAddressComposite, BillingAddressModel>( model )
{
    /**
     * Text inputs for the address parts; each one's typed text reaches the model through the
     * consumer given to it in onRenderLayout.
     */
    private val addressLine1 = LegacyEditComponent( LegacyEditModel() )
    private val addressLine2 = LegacyEditComponent( LegacyEditModel() )
    private val city = LegacyEditComponent( LegacyEditModel() )
    private val state = LegacyEditComponent( LegacyEditModel() )
    private val zipCode = LegacyEditComponent( LegacyEditModel() )
    /**
     * Entries come from BillingAddressModel.countriesList, and the selected entry is matched by
     * countryCode when populating.
     */
    private val countryDropdown = DropdownComponent<BillingCountryData>( DropdownModel() )

    /**
     * Last completion state reported to the model. It starts false, so an address that is already
     * full signals true on the first updateFormCompletion call.
     */
    private var formCompleted = false

    fun clearFields(): BillingAddressComposite
    {
        // Clears the same BillingAddress object rather than replacing it. formCompleted is left as
        // is, so a later updateFormCompletion signals false if the address is no longer full.
        this.billingAddressModel.clearAll()

        // Each text field drops its text and error and is marked dirty; the dropdown loses its
        // selection the same way.
        this.addressLine1.model.clearInputText().clearErrorText().markDirty()
        this.addressLine2.model.clearInputText().clearErrorText().markDirty()
        this.city.model.clearInputText().clearErrorText().markDirty()
        this.state.model.clearInputText().clearErrorText().markDirty()
        this.zipCode.model.clearInputText().clearErrorText().markDirty()
        this.countryDropdown.model.clearSelectedItem().clearErrorText().markDirty()

        return this
    }

    // Signals the model only when the address switches between complete and incomplete
    fun updateFormCompletion()
    {
        // When isFull equals formCompleted, neither branch runs and nothing is signalled.
        val formCompletedLiveValue = this.billingAddressModel.billingAddress.isFull

        if ( !formCompletedLiveValue && this.formCompleted )
        {
            this.formCompleted = false
            this.billingAddressModel.signalFormCompleted( false )
        }
        else if ( formCompletedLiveValue && !this.formCompleted )
        {
            this.formCompleted = true
            this.billingAddressModel.signalFormCompleted( true )
        }
    }

    /**
     * Typed alias for the base class's model, used by the field callbacks.
     */
    private val billingAddressModel: BillingAddressModel
        get() = this.model


    /**
     * Applies the shared settings to one text field: trimmed, capitalised-word text capped at 100
     * characters, with style 2 when the model style is 1 and 21 otherwise. nextOne drives both the
     * keyboard action (Done when null, Next otherwise) and where EditKeyFocusHandler moves focus.
     * onTextChanged is handed to BillingTextChangeHandler together with this composite.
     */
    private fun configureField( field: LegacyEditComponent, nextOne: BaseComponent<*, *>?, onTextChanged: MNConsumer<String> )
    {
        val inputTypeFlags = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
        field.autoTrim = true
        field.inputStyle =  inputTypeFlags 
        field.style =  if ( this.model.style == 1 ) 2 else 21 
        field.imeOptions =  if ( nextOne == null ) EditorInfo.IME_ACTION_DONE else EditorInfo.IME_ACTION_NEXT 
        field.editorActionHandler =  EditKeyFocusHandler( nextOne, this ) 
        field.textChangeHandler = BillingTextChangeHandler( field, onTextChanged, this)
        field.getModel().inputLimit = 100
    }

    override fun onSetupComponents()
    {
        addComponent( this.addressLine1 )
        addComponent( this.addressLine2 )
        addComponent( this.city )
        addComponent( this.state )
        addComponent( this.zipCode )
        addComponent( this.countryDropdown )
    }

    override fun onRenderLayout()
    {
        this.configureField( this.addressLine1, this.addressLine2, MNConsumer<String> { this.billingAddressModel.setAddressLine1( it ) } )
        this.addressLine1.model.apply {
            setTitleText( R.string.address_line_1 )
            setHintText( R.string.address_line_1_hint )
        }

        this.configureField( this.addressLine2, this.city, MNConsumer<String> { this.billingAddressModel.setAddressLine2( it ) } )
        this.addressLine2.model.apply {
            setTitleText( R.string.address_line_2 )
            setHintText( R.string.address_line_2_hint )
        }

        this.configureField( this.city, this.state, MNConsumer<String> { this.billingAddressModel.setCity( it ) } )
        this.city.model.apply {
            setTitleText( R.string.address_city )
            setHintText( R.string.address_city_hint )
        }

        this.configureField( this.state, this.zipCode, MNConsumer<String> { this.billingAddressModel.setState( it ) } )
        this.state.model.apply {
            setTitleText( R.string.address_state )
            setHintText( R.string.address_state_hint )
        }

        this.configureField( this.zipCode, this.countryDropdown, MNConsumer<String> { this.billingAddressModel.setZipCode( it ) } )
        this.zipCode.model.apply {
            setTitleText( R.string.address_zip )
            setHintText( R.string.address_zip_hint )
        }

        this.countryDropdown.model.apply {
            setHeaderText( R.string.address_country )
            setHintText( R.string.address_country_hint )
            // The contrast value comes from this composite's model, not from the dropdown model
            // that receives the apply block, hence the labelled this.
            setStyle( DropdownStyle.fromContrast( this@BillingAddressComposite.model.style ) )
            // Copies the countries list present at render time into the dropdown; a list assigned
            // to the model after this point is not copied here.
            entries.setAll( billingAddressModel.countriesList )
            // Picking a country stores it in the address and can finish it, so completion is
            // re-checked here as well as on text edits.
            setOnSelectedItemListener { billingAddressModel.setCountry( it ); updateFormCompletion() }
        }

        // Shows the country name; a null item or null name leaves the text unchanged.
        this.countryDropdown.customDataRenderer = { country -> country?.countryName?.let { setText( it ) } }
    }

    override fun onPopulateView()
    {
        // Fills the inputs from whatever BillingAddress object the model holds at populate time.
        this.addressLine1.model.setInputText( this.model.billingAddress.addressLinePrimary )
        this.addressLine2.model.setInputText( this.model.billingAddress.addressLineSecondary )

        this.city.model.setInputText( this.model.billingAddress.city )
        this.state.model.setInputText( this.model.billingAddress.state )
        this.zipCode.model.setInputText( this.model.billingAddress.zipCode )

        // Selects the entry whose countryCode equals the address's country code.
        this.countryDropdown.model.setSelectedItemConditional { it.countryCode == this.model.billingAddress.countryCode }
    }

    fun setFocus(): BillingAddressComposite
    {
        this.addressLine1.requestFocus()
        return this
    }

    fun performValidation(): Boolean
    {
        var isValid = true

        this.addressLine1.model.clearErrorText().markDirty()
        this.addressLine2.model.clearErrorText().markDirty()
        this.city.model.clearErrorText().markDirty()
        this.state.model.clearErrorText().markDirty()
        this.zipCode.model.clearErrorText().markDirty()
        this.countryDropdown.model.clearErrorText().markDirty()

        val address = this.model.billingAddress

        if ( address.addressLinePrimary.isBlank() )
        {
            this.addressLine1.model.apply {
                setErrorText( R.string.error_address_line1_blank )
                markDirty()
            }
            isValid = false
        }
        if ( address.city.isBlank() )
        {
            this.city.model.apply {
                setErrorText( R.string.error_address_city_blank )
                markDirty()
            }
            isValid = false
        }
        if ( address.zipCode.isBlank() )
        {
            this.zipCode.model.apply {
                setErrorText( R.string.error_address_zip_blank )
                markDirty()
            }
            isValid = false
        }
        if ( address.countryCode.isBlank() )
        {
            this.countryDropdown.model.apply {
                setErrorText( R.string.error_address_country_blank )
                markDirty()
            }
            isValid = false
        }

        return isValid
    }

    fun getFirstErrorScrollTarget(): BaseComponent<*, *>?
    {
        // Checks in top-to-bottom order and returns the first flagged component, or null when none
        // has an error.
        return when
        {
            this.addressLine1.model.hasErrorText -> this.addressLine1
            this.city.model.hasErrorText         -> this.city
            this.state.model.hasErrorText        -> this.state
            this.zipCode.model.hasErrorText      -> this.zipCode
            this.countryDropdown.model.hasErrorText() -> this.countryDropdown
            else -> null
        }
    }

    fun setReadOnlyMode(readOnly: Boolean): BillingAddressComposite
    {
        // All six inputs are disabled together; readOnly false re-enables them.
        this.addressLine1.model.markEnabled( !readOnly ).markDirty()
        this.addressLine2.model.markEnabled( !readOnly ).markDirty()
        this.city.model.markEnabled( !readOnly ).markDirty()
        this.state.model.markEnabled( !readOnly ).markDirty()
        this.zipCode.model.markEnabled( !readOnly ).markDirty()
        this.countryDropdown.model.markEnabled( !readOnly ).markDirty()
        return this
    }

    companion object
}
