/*
 * Adds a null-safe check that a Card has a non-blank name and passes the number, CVC and expiry
 * checks, evaluated in that short-circuit order.
 */
@file:JvmName("CardKt")

package com.syrino.android.features.payments.data

fun Card?.validate(): Boolean {
    if (this == null) {
        return false
    }

    return !name.isBlank()
            && validateNumber()
            && validateCvc()
            && validateExpiryDate()
}
