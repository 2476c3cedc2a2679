/*
 * Builds the payment-method section: a checkbox group that chooses between a saved card and a new
 * card, the new-card form backed by the model's newCardModel, and a Next button whose click goes
 * to PaymentSelectorModel.signalNextButtonClick. The constructor creates the children.
 * onInitializeLayout wires the toggle handler and attaches them, hiding the checkbox row when
 * there is no saved card. onRenderLayout reapplies contrast colours and sets the Next button
 * state. onPopulateView fills texts and hands countries, address and tax flag from the selector
 * model to the form model. Header error state lives in model.hasHeaderError, set by
 * toggleTaxIdError and cleared on any checkbox toggle.
 */
package com.syrino.android.features.payments.components

import android.view.View

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.CollapsibleContainerComponent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.LegacyButtonComponent

@StabilityInferred(parameters = 0)
class PaymentSelectorComposite : CollapsibleContainerComponent<PaymentSelectorComposite, PaymentSelectorModel>
{
    private val contentContainer = ContainerComponent.create()
    private val existingCardCheckBox: CheckBoxComponent
    private val newCardCheckBox: CheckBoxComponent
    internal val checkboxGroup: CheckboxGroup
    internal val creditCardComposite: CreditCardComposite
    internal val nextButton: LegacyButtonComponent

    constructor(model: PaymentSelectorModel) : super(model)
    {
        creditCardComposite = CreditCardComposite(model.newCardModel)
            .withTopMarginRes(R.dimen.pixel_16dp)

        existingCardCheckBox = CheckBoxComponent(model.existingCardCheckBoxModel
            .setStyle(1)
            .setColorStyle(getColorStyle()))
            .withTopMarginRes(R.dimen.pixel_16dp)

        newCardCheckBox = CheckBoxComponent(model.newCardCheckBoxModel
            .setStyle(1)
            .setColorStyle(getColorStyle()))


        // Order matters: toggleFirst in onRenderLayout selects the first entry, which is the
        // existing-card box.
        checkboxGroup = CheckboxGroup(listOf(existingCardCheckBox, newCardCheckBox))

        nextButton = LegacyButtonComponent
            .create(R.string.next, 100)
            .withTopMarginRes(R.dimen.pixel_8dp)
        // Next starts disabled; only onRenderLayout enables it.
        nextButton.model.markDisabled()
        nextButton.model.setOnClickHandler { this.model.signalNextButtonClick() }
    }

    /**
     * contrastStyle 0 maps to colour style 1 and every other value maps to 0; it is also re-read
     * in onRenderLayout, so a later contrast change shows up on the next render.
     */
    private fun getColorStyle() = when {
        model.contrastStyle == 0 -> 1
        else -> 0
    }

    /**
     * Null when the card form reports no error target.
     */
    val firstErrorScrollTarget get() = creditCardComposite.firstErrorScrollTarget?.rootView

    fun performValidation() = creditCardComposite.performValidation()

    fun toggleTaxIdError(hasError: Boolean) {
        creditCardComposite.toggleTaxIdError(hasError)

        // Dirty only when the flag actually changes: stored false and hasError true gives dirty.
        // Passing false never clears the flag here; the checkbox toggle callback does that.
        val shouldMarkDirty = when {
            model.hasHeaderError == hasError -> false
            else -> true
        }

        if(hasError) {
            model.hasHeaderError = true
        }
        model.markDirty(shouldMarkDirty)
    }

    val selectedCardLast4Digits: String get()
    {
        if(model.savedCardSelected())
        {
            return model.getSavedCardLast4()

        }
        else
        {
            // Falls back to an empty string when the new card cannot be built or has no last4.
            return model.buildNewCard()?.last4?:""
        }
    }

    override fun onInitializeLayout(view: View)
    {
        super.onInitializeLayout(view)
        model.setHeaderText(R.string.credit_card)

        // Any toggle clears a header error, and the view is marked dirty only if an error was
        // actually removed.
        val toggleCallback = MNConsumer<CheckboxGroup> {
            val removeError = model.run {
                when (hasHeaderError) {
                    true -> {
                        hasHeaderError = false
                        true
                    }
                    false -> false
                }
            }
            model.markDirty(removeError)
        }
        checkboxGroup.toggleHandler = toggleCallback
        contentContainer
            .addChild(existingCardCheckBox)
            .addChild(newCardCheckBox)
        addChild(contentContainer)
        addChild(creditCardComposite)
        addChild(nextButton)
        if(!model.hasSavedCard())
        {
            // onRenderLayout shows this row again if a saved card is set afterwards.
            contentContainer.model.gone()
        }
    }

    override fun onRenderLayout()
    {
        super.onRenderLayout()

        creditCardComposite.model.withStyle(model.contrastStyle)
        existingCardCheckBox.model.setColorStyle(getColorStyle())
            .setTextColorStyle(if(model.contrastStyle == 0) 4 else 0)
        newCardCheckBox.model.setColorStyle(getColorStyle())
            .setTextColorStyle( if(model.contrastStyle == 0) 4 else 0)

        if(model.hasSavedCard())
        {
            contentContainer.model.show()

            // With a saved card but the new-card option chosen, the Next state is left as it is
            // here.
            if(model.savedCardSelected())
            {
                checkboxGroup.toggleFirst()
                nextButton.model.markEnabled()
            }
        }
        else
        {
            contentContainer.model.toggleGone(true)
            creditCardComposite.model.show()
            // Without a saved card the form is always shown, and Next follows the mandatory-field
            // check.
            nextButton.model.markEnabled(creditCardComposite.model.areAllMandatoryFieldsCompleted())
        }
    }

    override fun onPopulateView()
    {
        super.onPopulateView()
        model.run {
            if(hasSavedCard())
            {
                existingCardCheckBox.model.setText(resolveString(R.string.existing_card_template, getSavedCardLast4()))
            }
        }

        creditCardComposite.prefillUsersName()
        creditCardComposite.model.run {
            // Next follows the form: enabled while every mandatory card field is filled in.
            formCompletionListener = app.dispatch.PaymentBiConsumer(this@PaymentSelectorComposite, 1)
            countriesList = model.countriesList
            // Assigns the same address object, so form edits such as setPostalCode change the
            // selector model's address too, until clearAll replaces it with a new one.
            billingAddress = model.billingAddress
            collectTaxInformation = model.collectTaxInformation
        }
    }

    fun setOnFormSubmitListener(handler: MNConsumer<PaymentSelectorComposite>?): PaymentSelectorComposite = this.apply {
        // Wraps the handler so it receives this composite rather than the card model; a null
        // handler yields a listener that does nothing.
        creditCardComposite.model.setOnFormSubmitListener(MNConsumer { handler?.accept(this) })
    }

    fun setCardFormReadOnly(isReadOnly: Boolean): PaymentSelectorComposite = this.apply {
        creditCardComposite.setReadOnlyMode(isReadOnly)
    }
}
