/*
 * Builds the collapsible billing address section of payments: an optional pair of checkboxes
 * choosing a saved address or a new one, the BillingAddressComposite form, and a Next button.
 * onInitializeLayout adds the children. onPopulateView then gives the form model this model's
 * newAddress and countries, and links form completion to enabling Next. onRenderLayout applies
 * contrast styles and decides what is visible. With a saved address, selecting the first checkbox
 * hides the form; without one, the choice container stays hidden and the form is shown.
 */
package com.syrino.android.features.payments.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.payments.data.BillingAddress
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.CollapsibleContainerComponent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.LegacyButtonComponent

class BillingSelectorComposite( model: BillingSelectorModel ) : CollapsibleContainerComponent<BillingSelectorComposite, BillingSelectorModel>( model )
{
    /**
     * The form edits the BillingAddress assigned to its model in onPopulateView.
     */
    internal val billingAddressForm = BillingAddressComposite(BillingAddressModel()).withTopMarginRes(R.dimen.pixel_16dp)
    private val existingAddressCheckBox = CheckBoxComponent( model.existingAddressCheckBoxModel
        .setStyle( 1 )
        .setColorStyle( this.inverseColorStyle ) ).withTopMarginRes( R.dimen.pixel_16dp )
    private val changeAddressCheckBox = CheckBoxComponent( model.changeAddressCheckboxModel
        .setStyle( 1 )
        .setColorStyle( this.inverseColorStyle ) )
    /**
     * Index 0 is the saved-address checkbox; isFirstSelected and toggleFirst below refer to it.
     */
    internal val addressChoiceGroup = CheckboxGroup( listOf(this.existingAddressCheckBox, this.changeAddressCheckBox) )
    /**
     * Starts disabled; the form completion listener set in onPopulateView enables it, and a click
     * goes to signalNextButtonClick.
     */
    internal val nextButton = LegacyButtonComponent.create( R.string.next, 100 )
        .withTopMarginRes( R.dimen.pixel_8dp ).also { legacyButtonComponent->
            legacyButtonComponent.model.apply {
                markDisabled()
                setOnClickHandler { model.signalNextButtonClick() }
            }
        }
    /**
     * Contrast 0 gives 1 and any other value gives 0; for example, contrastStyle 2 yields 0.
     */
    val inverseColorStyle : Int
        get() = if ( this.model.contrastStyle == 0 ) 1 else 0

    private val addressContainer = ContainerComponent.create()

    /**
     * Ready when the saved-address box is selected, or when the form's address is full.
     */
    val isAddressReady : Boolean
        get() = this.addressChoiceGroup.isFirstSelected || this.billingAddressForm.model.billingAddress.isFull

    /**
     * Chooses by the model's saved-address flag, not by the checkbox state that isAddressReady
     * reads.
     */
    val currentlySelectedAddress : BillingAddress
        get() = if ( this.model.savedAddressSelected() ) this.model.savedAddress else this.model.newAddress

    fun getFirstErrorScrollTarget(): View?
    {
        // Returns the root view of the topmost form field with an error, or null when there is
        // none.
        return this.billingAddressForm.getFirstErrorScrollTarget()?.rootView
    }

    override fun onInitializeLayout( view: View )
    {
        super.onInitializeLayout( view )

        this.model.setHeaderText( R.string.billing_address )

        // Hides the form whenever the saved-address box is selected and shows it otherwise; the
        // toggled item itself is ignored.
        this.addressChoiceGroup.toggleHandler = MNConsumer { toggledComposite ->
            if ( this.addressChoiceGroup.isFirstSelected ) this.billingAddressForm.model.gone()
            else                                           this.billingAddressForm.model.show()
        }

        this.addressContainer.addChild( this.existingAddressCheckBox ).addChild( this.changeAddressCheckBox )
        this.addChild( this.addressContainer )
        this.addChild( this.billingAddressForm )
        this.addChild( this.nextButton )

        // Without a saved address, the choice boxes are hidden from the start.
        if ( !this.model.hasSavedAddress() ) { this.addressContainer.model.gone() }
    }

    override fun onPopulateView()
    {
        super.onPopulateView()

        if ( this.model.hasSavedAddress() ) { this.existingAddressCheckBox.model.setText( this.model.savedAddress.toDisplayString() ) }

        this.billingAddressForm.model.apply {
            // Next follows the form's completion transitions: enabled on true, disabled on false.
            this.formCompletionListener = MNBiConsumer { _, isComplete -> this@BillingSelectorComposite.nextButton.model.markEnabled( isComplete ) }
            // Form edits from here on go into the BillingAddress that newAddress returns at this
            // point.
            this.billingAddress = this@BillingSelectorComposite.model.newAddress
            this.countriesList = this@BillingSelectorComposite.model.countriesList
        }

    }

    override fun onRenderLayout()
    {
        super.onRenderLayout()

        // The form's style follows this section's contrast on every render.
        this.billingAddressForm.model.setStyle( this.model.contrastStyle )

        // Both boxes get text colour style 4 at contrast 0 and 0 otherwise; the two conditions are
        // written inversely but give the same result.
        this.existingAddressCheckBox.model
            .setColorStyle( this.inverseColorStyle )
            .setTextColorStyle( if ( this.model.contrastStyle == 0 ) 4 else 0 )

        this.changeAddressCheckBox.model
            .setColorStyle( this.inverseColorStyle )
            .setTextColorStyle( if ( this.model.contrastStyle != 0 ) 0 else 4 )

        // Show saved address if available
        val hasAddress = this@BillingSelectorComposite.model.hasSavedAddress()

        if ( hasAddress )
        {
            this.addressContainer.model.show()
            // A preselected saved address selects the first box.
            if ( this.model.savedAddressSelected() ) { this.addressChoiceGroup.toggleFirst() }
        }
        else
        {
            // Without a saved address, the form must be visible, since no checkbox is shown that
            // could reveal it.
            this.addressContainer.model.toggleGone( true )
            this.billingAddressForm.model.show()
        }
    }

    /**
     * Delegates to the form and returns its result; the saved-address choice is not checked here.
     */
    fun performValidation() = this.billingAddressForm.performValidation()

    fun setAddressFormReadOnly( readOnly: Boolean ) : BillingSelectorComposite
    {
        this.billingAddressForm.setReadOnlyMode( readOnly )
        return this
    }
}
