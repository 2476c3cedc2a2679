/*
 * Returns true only for a non-null card with a non-blank name that passes number, CVC and expiry
 * checks.
 */
package com.syrino.android.extensions

import com.stripe.android.model.Card

fun Card?.validate(): Boolean {
	return this != null && this.name.isNotBlankOrNull() && this.validateNumber() && this.validateCVC() && this.validateExpiryDate()
}
