/*
 * Holds the state behind PaymentSelectorComposite: an optional saved card, the two checkbox
 * models, the nested CreditCardModel for a new card, and billing data handed to that form. The
 * saved card counts as selected when one exists and either its checkbox is checked or neither box
 * is; otherwise the new card is built from the form with billing level 1.
 */
package com.syrino.android.features.payments.components

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.json.finance.CardData
import com.syrino.android.data.models.User
import com.syrino.android.features.payments.data.BillingAddress
import com.syrino.android.features.payments.data.Card
import com.syrino.android.features.payments.data.validate
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.CollapsibleContainerModel

@StabilityInferred(parameters = 0)
class PaymentSelectorModel : CollapsibleContainerModel<PaymentSelectorModel>()
{
    /**
     * Defaults to an empty CardData, so hasSavedCard stays false until setSavedCard is given a
     * non-empty card.
     */
    var savedCard: CardData = CardData()
        private set
    var collectTaxInformation = false
    var nextButtonClickListener : MNConsumer<PaymentSelectorModel>? = null
    val newCardModel = CreditCardModel()
    var countriesList = emptyList<BillingCountryData>()
    var billingAddress = BillingAddress.empty()

    val existingCardCheckBoxModel = CheckBoxModel()
    val newCardCheckBoxModel = CheckBoxModel()
            .apply { setText(R.string.new_card) }

    fun buildNewCard() = newCardModel.buildNewCard(1)

    fun clearNewCard()
    {
        newCardModel.clearAll()
    }

    fun getSavedCardLast4():String
    {
        return if (hasSavedCard())
                savedCard.last4
            else
                ""
    }

    fun hasSavedCard() = savedCard.isNotEmpty()

    /**
     * Existing checked gives true, neither checked gives true, only new checked gives false; in
     * effect existing checked or new unchecked.
     */
    fun isFirstCheckboxSelectedOrNoneSelected() =
        (existingCardCheckBoxModel.isChecked) ||
            (!existingCardCheckBoxModel.isChecked && !newCardCheckBoxModel.isChecked)

    fun setSavedCard(cardData: CardData): PaymentSelectorModel = this.apply {
        savedCard = cardData
    }

    fun signalNextButtonClick()
    {
        nextButtonClickListener?.accept(this)
    }

    /**
     * A selected saved card is accepted without checks; a new card must pass validate.
     */
    fun isSelectedCardValid(): Boolean {
        return if(savedCardSelected()) true
        else
            buildNewCard().validate()
    }

    /**
     * True once the name differs from the current user's full name or any card field or the
     * billing address holds data; a name equal to the user's and everything else empty gives
     * false.
     */
    fun isSufficientlyDirty() = newCardModel.run {
        when {
            name != User.current().fullName -> true
            cardNumber.isNotEmpty() -> true
            cardCvc.isNotEmpty() -> true
            cardExpiration.isNotEmpty() -> true
            billingAddress.isNotEmpty -> true
            else -> false
        }
    }

    fun savedCardSelected()
    = hasSavedCard() && isFirstCheckboxSelectedOrNoneSelected()

    /**
     * The card to pay with: null when the saved card is selected (the saved payment method is
     * charged), otherwise the new card built from the form, or null if it cannot be built.
     */
    val selectedCard: Card?
        get() = if (savedCardSelected()) null else buildNewCard()
}
