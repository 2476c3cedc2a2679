/*
 * Plain holder for a card's parsed expiry month and year.
 */
package com.syrino.android.features.payments.data

class ExpirationDate(val month: Int, val year: Int)
