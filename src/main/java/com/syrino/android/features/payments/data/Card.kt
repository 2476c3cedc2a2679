/*
 * Builds card details only through a factory that checks the expiration text, the billing level
 * and the required fields, then parses the expiry, returning null on the first failure. Checking
 * the number, CVC and expiry for validity is separate and handed to PaymentUtils, so a created
 * Card is not yet a validated one.
 */
package com.syrino.android.features.payments.data

import com.syrino.android.data.constants.BillingInfoLevel
import com.syrino.android.features.payments.PaymentUtils
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

class Card private constructor(
    val name: String,
    val number: String,
    val cvc: String,
    val expirationMonth: Int,
    val expirationYear: Int,
    val billingAddress: BillingAddress
) {
    /**
     * takeLast returns the whole string when it is shorter than four, so "12" gives "12" and a
     * blank number gives an empty string.
     */
    val last4: String
        get() = number.takeLast(4)

    companion object {
        fun create(
            name: String,
            number: String,
            cvc: String,
            expiration: String,
            billingAddress: BillingAddress,
            isForCardEdit: Boolean,
            @BillingInfoLevel billingLevelRequired: Int
        ): Card? {

            if (expiration.isBlank()) {
                Timber.d("Expiration date is missing")
                return null
            }

            // This runs for card edits too, so an edited card still has to meet the required
            // billing level.
            if (!billingAddress.isAtLeastLevel(billingLevelRequired)) {
                Timber.d(
                    "Billing info level is too low! " +
                            "Required: ${BillingInfoLevel.toDebugString(billingLevelRequired)}, " +
                            "Actual: ${BillingInfoLevel.toDebugString(billingAddress.level)}!"
                )
                return null
            }

            // For card edits a blank name, number or CVC is accepted, so such a Card can hold
            // empty values.
            if (!isForCardEdit && StringUtils.isAnyBlank(name, number, cvc)) {
                Timber.d("Missing name, number or CVC!")
                return null
            }

            // A null parse result ends creation with null, and no message is logged here for it.
            val expirationDate = PaymentUtils.parseExpirationDate(expiration) ?: return null
            return Card(
                name,
                number,
                cvc,
                expirationDate.month,
                expirationDate.year,
                billingAddress
            )
        }
    }

    override fun toString(): String = "Card(name='$name', " +
            "number='$number', " +
            "cvc='$cvc', " +
            "expirationMonth=$expirationMonth, " +
            "expirationYear=$expirationYear, " +
            "billingAddress=$billingAddress)"

    fun validateCvc(): Boolean = PaymentUtils.isValidCvc(cvc)
    fun validateExpiryDate(): Boolean = PaymentUtils.isValidExpirationDate(expirationMonth, expirationYear)
    fun validateNumber(): Boolean = PaymentUtils.isValidCardNumber(number)

}
