/*
 * Builds a payment-card entry form out of child inputs for name, number, CVC, expiration, postal
 * code, billing country and tax ID, all reading and writing one shared CreditCardModel.
 * onSetupComponents runs each text field through configureInput, which applies the contrast style,
 * links the IME action to the next field, and routes every text change into the model followed by
 * updateFormCompleted. updateFormCompleted reports completion to the model only when the result
 * flips. performValidation sets per-field errors on demand, and firstErrorScrollTarget then picks
 * the first failing field. onPopulateView copies model values back into the inputs, so it relies
 * on the components already being set up.
 */
package com.syrino.android.features.payments.components

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditComponentCannedMasks
import com.syrino.android.app.component.edit.EditComponentImeOptions
import com.syrino.android.app.component.edit.EditComponentInputStyle
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.DropdownStyle
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.setAll
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentSettingsDarkStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentSettingsLightStyle
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.DropdownModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

/**
 * Owns seven child components bound to one model, which the base class exposes as model and this
 * class also exposes as creditCardModel.
 */
class CreditCardComposite(
    model: CreditCardModel
)   : BaseCompositeComponent<CreditCardComposite, CreditCardModel>(model) {

    /**
     * Last completion state sent through signalFormCompleted. It starts false, so the first check
     * that finds all mandatory fields filled signals true, and a form that never completes never
     * signals at all.
     */
    private var formCompleted: Boolean = false

    val cardName = EditComponent(EditModel())
    val cardNumber = EditComponent(EditModel())
    val cardCvc = EditComponent(EditModel())
    val cardExpiration = EditComponent(EditModel())
    val cardPostal = EditComponent(EditModel())
    val countryDropdown = DropdownComponent<BillingCountryData>(DropdownModel())
    val taxId = EditComponent(EditModel())

    override fun onSetupComponents() {
        cardName.model.apply {
            // Fields form a focus chain: the IME action on the name moves focus to cardNumber,
            // then CVC, then expiration. The consumer stores the trimmed text in the model.
            configureInput(this, EditComponentInputStyle.CAP_WORDS, cardNumber, MNConsumer<String> {
                creditCardModel.name = it
                updateFormCompleted()
            })
            // Visibility follows isForCardEdit, and performValidation also skips the name, number
            // and CVC checks in that mode.
            toggleGone(creditCardModel.isForCardEdit)
            titleText = MNString.fromStringRes(R.string.cc_name)
            hintText = MNString.fromStringRes(R.string.cc_name_hint)
        }
        cardNumber.model.apply {
            configureInput(this, EditComponentInputStyle.FORMATTED_NUMBER, cardCvc, MNConsumer<String> {
                creditCardModel.cardNumber = it
                updateFormCompleted()
            })
            keepMaskFormat = false
            toggleGone(creditCardModel.isForCardEdit)
            inputMask = EditComponentCannedMasks.CREDIT_CARD_NUMBER.mask.toMNString()
            titleText = MNString.fromStringRes(R.string.cc_number)
            hintText = MNString.fromStringRes(R.string.cc_number_hint)
        }
        cardCvc.model.apply {
            configureInput(this, EditComponentInputStyle.FORMATTED_NUMBER, cardExpiration, MNConsumer<String> {
                creditCardModel.cardCvc = it
                updateFormCompleted()
            })
            toggleGone(creditCardModel.isForCardEdit)
            inputMask = EditComponentCannedMasks.CREDIT_CARD_CVC.mask.toMNString()
            titleText = MNString.fromStringRes(R.string.cc_cvc)
            hintText = MNString.fromStringRes(R.string.cc_cvc_hint)
        }
        cardExpiration.model.apply {
            // The next target depends on the model. With collectTaxInformation it is cardPostal;
            // otherwise, for a tax-exempt country, it is taxId; otherwise it is null, which makes
            // this the last field with a Done action.
            configureInput(this, EditComponentInputStyle.FORMATTED_NUMBER, (when {
                creditCardModel.collectTaxInformation -> cardPostal
                this@CreditCardComposite.isCountryTaxExempt -> taxId
                else -> null
            }), MNConsumer<String> {
                creditCardModel.cardExpiration = it
                updateFormCompleted()
            })
            keepMaskFormat = true
            inputMask = EditComponentCannedMasks.DATE_MM_SLASH_YY.mask.toMNString()
            titleText = MNString.fromStringRes(R.string.cc_expiration)
            hintText = MNString.fromStringRes(R.string.cc_expiration_hint)
        }
        cardPostal.model.apply {
            configureInput(this, EditComponentInputStyle.TEXT, countryDropdown, MNConsumer<String> {
                creditCardModel.billingAddress.zipCode = it
                updateFormCompleted()
            })
            // Postal code and country are shown only when collectTaxInformation is set, the same
            // flag that gates their checks in performValidation.
            toggleGone(!creditCardModel.collectTaxInformation)
            inputMask = EditComponentCannedMasks.POSTAL_CODE.mask.toMNString()
            titleText = MNString.fromStringRes(R.string.cc_zip)
            hintText = MNString.fromStringRes(R.string.cc_zip_hint)
        }
        countryDropdown.customDataRenderer = { country -> country.countryName }
        countryDropdown.model.apply {
            toggleGone(!creditCardModel.collectTaxInformation)
            entries.setAll(creditCardModel.countriesList)
            style = DropdownStyle.fromContrast(creditCardModel.style)
            headerText = R.string.cc_country
            hintText = R.string.cc_country_hint
            // Marks as selected the entry whose countryCode equals the billing address's current
            // code.
            selectedItemConditional = { country -> country.countryCode == creditCardModel.billingAddress.countryCode }
            // Tax exemption of the country that was set when the components were built
            val wasTaxExempt = isCountryTaxExempt
            // The listener stores the chosen country, then shows or hides taxId only when
            // exemption now differs from wasTaxExempt, the value captured at setup, not the
            // previous selection.
            onSelectedItemListener = { country ->
                creditCardModel.billingAddress.country = country
                if (isCountryTaxExempt != wasTaxExempt) {
                    taxId.model.toggleGone(!isCountryTaxExempt)
                    taxId.model.markDirty()
                }
                updateFormCompleted()
            }
        }
        taxId.model.apply {
            configureInput(this, EditComponentInputStyle.TEXT, null, MNConsumer<String> {
                creditCardModel.billingAddress.taxId = it
                updateFormCompleted()
            })
            // The tax ID is shown only for tax-exempt countries and is capped at 25 characters.
            toggleGone(!isCountryTaxExempt)
            titleText = MNString.fromStringRes(R.string.cc_tax_id_optional)
            hintText = MNString.fromStringRes(R.string.cc_tax_id_hint)
            inputLimit = 25
        }

        // Children are added in the same order that the IME focus chain follows.
        addComponent(cardName)
        addComponent(cardNumber)
        addComponent(cardCvc)
        addComponent(cardExpiration)
        addComponent(cardPostal)
        addComponent(countryDropdown)
        addComponent(taxId)
    }

    override fun onPopulateView() {
        // Pushes current model values into the inputs, then lets the dropdown render its selection
        // from selectedItemConditional.
        cardName.model.inputText = model.name.toMNString()
        cardNumber.model.inputText = model.cardNumber.toMNString()
        cardCvc.model.inputText = model.cardCvc.toMNString()
        cardExpiration.model.inputText = model.cardExpiration.toMNString()
        cardPostal.model.inputText = model.billingAddress.zipCode.toMNString()
        taxId.model.inputText = model.billingAddress.taxId.toMNString()
        countryDropdown.renderAndPopulate()
    }

    override fun onRenderLayout() {}

    //Validation---------------------------------------------------------------------------------------------------------------------------------
    fun performValidation() : Boolean {
        var hasError = false
        cardName.model.clearLeftMessageErrorAndSignal()
        cardNumber.model.clearLeftMessageErrorAndSignal()
        cardCvc.model.clearLeftMessageErrorAndSignal()
        cardExpiration.model.clearLeftMessageErrorAndSignal()
        cardPostal.model.clearLeftMessageErrorAndSignal()
        // The dropdown keeps its error in errorText instead of a left message. taxId is not
        // cleared here because its error is set through toggleTaxIdError.
        countryDropdown.model.clearErrorText().markDirty()

        if (!model.isForCardEdit) {
            if (model.name.isBlank()) {
                cardName.model.setLeftMessageErrorAndSignal(MNString.fromStringRes(R.string.error_card_name_blank))
                hasError = true
            }

            if (model.cardNumber.isBlank()) {
                cardNumber.model.setLeftMessageErrorAndSignal(MNString.fromStringRes(R.string.error_card_number_blank))
                hasError = true
            } else if (!PaymentUtils.isValidCardNumber(model.cardNumber)) {
                cardNumber.model.setLeftMessageErrorAndSignal(MNString.fromStringRes(R.string.error_card_number_invalid))
                hasError = true
            }

            if (model.cardCvc.isBlank()) {
                cardCvc.model.setLeftMessageErrorAndSignal(MNString.fromStringRes(R.string.error_card_cvc_blank))
                hasError = true
            } else if (!PaymentUtils.isValidCvc(model.cardCvc)) {
                cardCvc.model.setLeftMessageErrorAndSignal(MNString.fromStringRes(R.string.error_card_cvc_invalid))
                hasError = true
            }
        }

        if (model.cardExpiration.isBlank()) {
            cardExpiration.model.setLeftMessageErrorAndSignal(MNString.fromStringRes(R.string.error_card_expire_date_blank))
            hasError = true
        } else if (!PaymentUtils.isValidExpirationDate(model.cardExpiration)) {
            cardExpiration.model.setLeftMessageErrorAndSignal(MNString.fromStringRes(R.string.error_card_expire_date_invalid))
            hasError = true
        }

        // Postal code and country are required only when tax information is collected.
        if (model.collectTaxInformation) {
            if (model.billingAddress.zipCode.isBlank()) {
                cardPostal.model.setLeftMessageErrorAndSignal(MNString.fromStringRes(R.string.error_card_zip_blank))
                hasError = true
            }

            if(model.billingAddress.countryCode.isBlank()) {
                countryDropdown.model.errorText = R.string.error_address_country_blank
                countryDropdown.model.markDirty()
                hasError = true
            }
        }

        return !hasError
    }

    //Update---------------------------------------------------------------------------------------------------------------------------------
    fun configureInput(model: EditModel, style: EditComponentInputStyle, componentToFollow: BaseComponent<*,*>?, consumer: MNConsumer<String>) {
        model.autoTrim = true
        model.inputStyle = style

        // Style 1 is the dark contrast
        if(creditCardModel.style == 1) {
            model.defaultComponentStyle = ExternalEditComponentSettingsDarkStyle()
            model.focusedComponentStyle = ExternalEditComponentSettingsDarkStyle()
            model.errorComponentStyle = ExternalEditComponentSettingsDarkStyle()
        } else {
            model.defaultComponentStyle = ExternalEditComponentSettingsLightStyle()
            model.focusedComponentStyle = ExternalEditComponentSettingsLightStyle()
            model.errorComponentStyle = ExternalEditComponentSettingsLightStyle()
        }

        // A following field gets a Next action; the last field gets Done.
        model.imeOptions = if(componentToFollow == null) EditComponentImeOptions.ACTION_DONE else EditComponentImeOptions.ACTION_NEXT
        // On the editor action, focus moves to the following component. The last field instead
        // rechecks form completion. The handler always returns true.
        model.editorActionHandler = MNTriResponder { _, _, _ ->
            if (componentToFollow != null) {
                componentToFollow.requestFocus()
            } else {
                updateFormCompleted()
            }
            true
        }
        // Any edit clears this field's error message before the text reaches the consumer, so
        // typing removes the message set by performValidation.
        model.textChangeHandler = MNBiConsumer { _, text ->
            model.clearLeftMessageErrorAndSignal()
            consumer.accept(text)
        }
    }

    /**
     * Enables or disables all seven children and marks each dirty. Returns this for chaining.
     */
    fun setReadOnlyMode(readOnly: Boolean): CreditCardComposite {
        cardName.model.markEnabled(!readOnly).markDirty()
        cardNumber.model.markEnabled(!readOnly).markDirty()
        cardCvc.model.markEnabled(!readOnly).markDirty()
        cardExpiration.model.markEnabled(!readOnly).markDirty()
        cardPostal.model.markEnabled(!readOnly).markDirty()
        countryDropdown.model.markEnabled(!readOnly).markDirty()
        taxId.model.markEnabled(!readOnly).markDirty()
        return this
    }

    /**
     * Acts only when a current user exists, writing the full name to both the model and the input.
     * It does not call updateFormCompleted, so completion is not re-signalled here.
     */
    fun prefillUsersName(): CreditCardComposite {
        if(User.hasCurrent()) {
            model.name = User.current().fullName
            cardName.model.inputText = model.name.toMNString()
            cardName.model.markDirty()
        }

        return this
    }

    /**
     * Read live from the billing address, so it reflects the most recently selected country.
     */
    val isCountryTaxExempt: Boolean get() = model.billingAddress.countryHasTaxExemption

    /**
     * Signals only on a change. Example: cached false and all mandatory fields now filled, so the
     * cache becomes true and signalFormCompleted(true) fires once. A later call that still finds
     * the form complete does nothing.
     */
    fun updateFormCompleted() {
        val formCompleted = model.areAllMandatoryFieldsCompleted()
        when {
            !formCompleted && this.formCompleted -> {
                this.formCompleted = false
                creditCardModel.signalFormCompleted(false)
            }
            formCompleted && !this.formCompleted -> {
                this.formCompleted = true
                creditCardModel.signalFormCompleted(true)
            }
        }
    }

    val creditCardModel: CreditCardModel
        get() = model

    /**
     * Checks fields in form order and returns the first with an error. Name and number are skipped
     * in card-edit mode, and the dropdown and taxId are never returned.
     */
    val firstErrorScrollTarget: EditComponent? get() {
        if (cardName.model.hasError && !model.isForCardEdit) {
            return cardName
        }
        if (cardNumber.model.hasError && !model.isForCardEdit) {
            return cardNumber
        }
        if (cardCvc.model.hasError) {
            return cardCvc
        }
        if (cardExpiration.model.hasError) {
            return cardExpiration
        }
        if (cardPostal.model.hasError) {
            return cardPostal
        }
        return null
    }

    /**
     * Changes the tax ID message only when its presence differs from toggle. true sets the
     * blank-tax-ID error; false sets an empty message.
     */
    fun toggleTaxIdError(toggle: Boolean) {
        if (taxId.model.hasLeftMessageText != toggle) {
            taxId.model.setLeftMessageErrorAndSignal(if (toggle) MNString.fromStringRes(R.string.error_tax_id_blank) else MNString.EMPTY, toggle)
        }
    }

    companion object
}
