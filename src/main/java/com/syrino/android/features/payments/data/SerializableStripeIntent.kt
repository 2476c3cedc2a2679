/*
 * Keeps a Serializable copy of a Stripe intent's id, payment method id and status, built from a
 * library StripeIntent by fromStripeIntent.
 */
package com.syrino.android.features.payments.data

import com.stripe.android.model.StripeIntent
import java.io.Serializable

class SerializableStripeIntent(val id: String?, val paymentMethodId: String?, val status: StripeIntent.Status?) : Serializable {
    /**
     * Counts RequiresConfirmation as success as well as Succeeded; any other status, or null,
     * gives false.
     */
    val isSuccessful: Boolean
        get() = status == StripeIntent.Status.Succeeded || status == StripeIntent.Status.RequiresConfirmation

    override fun toString(): String = "SerializableStripeIntent{ id:'$id', paymentMethodId:'$paymentMethodId', status:'$status' }"

    companion object {
        fun fromStripeIntent(intent: StripeIntent): SerializableStripeIntent {
            return SerializableStripeIntent(intent.id, intent.paymentMethodId, intent.status)
        }
    }
}
