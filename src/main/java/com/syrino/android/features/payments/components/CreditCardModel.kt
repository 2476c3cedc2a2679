/*
 * Holds the editable state of a credit card form: holder name, number, CVC, expiration text and a
 * billing address, all as mutable fields. Fluent setters return the same instance so calls can be
 * chained. fromCustomerData prefills name, expiration and address from stored customer data and
 * leaves number and CVC as they are. areAllMandatoryFieldsCompleted judges completeness,
 * buildNewCard turns the current fields into a Card, and the two signal methods pass form events
 * to listeners registered on this model.
 */
package com.syrino.android.features.payments.components

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.features.payments.data.BillingAddress
import com.syrino.android.features.payments.data.Card
import com.syrino.android.ui.components.todo_base.BaseComponentModel

import java.util.Locale

import org.apache.commons.lang3.StringUtils

@StabilityInferred(parameters = 0)
class CreditCardModel : BaseComponentModel<CreditCardModel>()
{
    var style: Int = 0
    var isForCardEdit: Boolean = false
    var collectTaxInformation: Boolean = false
    /**
     * Private and set only through setOnFormSubmitListener, while formCompletionListener is
     * assigned directly by callers.
     */
    private var formSubmitListener: MNConsumer<CreditCardModel>? = null
    var formCompletionListener: MNBiConsumer<CreditCardModel, Boolean>? = null
    var name = ""
    var cardNumber = ""
    var cardCvc = ""
    var cardExpiration = ""
    var billingAddress = BillingAddress.empty()
    var countriesList = emptyList<BillingCountryData>()
    //region Fluent Helpers
    fun withCardCvc(cvc: String): CreditCardModel
    {
        this.cardCvc = cvc
        return this
    }

    fun withCardExpiration(expiration: String): CreditCardModel
    {
        this.cardExpiration = expiration
        return this
    }

    fun withCardNumber(number: String): CreditCardModel
    {
        this.cardNumber = number
        return this
    }

    fun withName(name: String): CreditCardModel
    {
        this.name = name
        return this
    }
    //endregion

    fun withStyle(value: Int): CreditCardModel = this.apply {
        this.style = value
    }

    fun fromCustomerData(customerData: CustomerData): CreditCardModel = this.apply {
        name = customerData.card.name
        // %02d pads but never truncates, so month 3 and a converted year of 2027 give "03/2027".
        cardExpiration = "%02d/%02d".format(
            Locale.ENGLISH,
            customerData.card.expirationMonth,
            TimeWizard.convertTwoDigitYearToFourDigitYear(customerData.card.expirationYear)
        )
        billingAddress = BillingAddress.Companion.createFromCustomer(customerData)
    }

    fun setCountry(country: BillingCountryData): CreditCardModel = this.apply {
        // Mutates the current address object in place; any other holder of the same BillingAddress
        // reference sees the change.
        billingAddress.country = country
    }

    fun setPostalCode(postalCode: String): CreditCardModel = this.apply {
        billingAddress.zipCode = postalCode
    }

    fun setTaxExemptionId(taxId: String): CreditCardModel = this.apply {
        billingAddress.taxId = taxId
    }

    fun setOnFormSubmitListener(handler: MNConsumer<CreditCardModel>) = this.apply {
        formSubmitListener = handler
    }

    /**
     * Reads the fields as they are at call time, so call it after the form has been filled;
     * isForCardEdit and the billing level are passed through unchanged.
     */
    fun buildNewCard(requiredBillingLevel : Int) = Card.Companion.create(
        name,
        cardNumber,
        cardCvc,
        cardExpiration,
        billingAddress,
        isForCardEdit,
        requiredBillingLevel
    )

    /**
     * isNoneBlank is true only when every argument is non-null and not whitespace-only. Zip code
     * and country count only when collectTaxInformation is set: with all four card fields filled
     * and an empty zip, this gives true when the flag is false and false when it is true.
     */
    fun areAllMandatoryFieldsCompleted() = StringUtils.isNoneBlank(name, cardNumber, cardCvc, cardExpiration) &&
        (!collectTaxInformation || StringUtils.isNoneBlank(
            billingAddress.zipCode,
            billingAddress.countryCode
        ))

    /**
     * Resets only the entered values; style, flags, listeners and countriesList keep their values,
     * and the address becomes a new empty object rather than a cleared shared one.
     */
    fun clearAll(): CreditCardModel = this.apply {
        name = ""
        cardNumber = ""
        cardCvc = ""
        cardExpiration = ""
        billingAddress = BillingAddress.empty()
    }

    fun signalFormSubmit() {
        MNCallback.safeInvoke(formSubmitListener, this)
    }

    fun signalFormCompleted(isCompleted: Boolean) {
        // Skipped without error when no completion listener is set.
        formCompletionListener?.accept(this, isCompleted)
    }

    companion object
}
