/*
 * Carries the callbacks and intent details for either a Stripe payment or a card setup flow.
 * createFromPaymentResult builds a payment payload with a no-op card consumer and bundle and plan
 * ids from the payment response. createFromCardResult builds a "setup_intent" payload with a no-op
 * payment action and isForPayment set to false. After the Stripe step, attachStripeIntentData
 * copies in the intent's id, payment method and status. Setters are private, so only this class
 * and its companion can change those fields.
 */
package com.syrino.android.features.payments.data

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.PaymentResponseData
import com.syrino.android.data.json.finance.CardData
import com.syrino.android.presenters.utils.RxUtil
import com.stripe.android.model.StripeIntent
import java.io.Serializable

class StripePayload private constructor(
    val onPaymentSuccess: MNAction,
    val onCardSuccess: MNConsumer<CardData>,
    val onError: MNConsumer<CommandError>,
    val paymentIntentType: String
) : Serializable {

    var bundleId: Long? = null
        private set
    var planId: Long? = null
        private set
    var intentId: String? = null
        private set
    var paymentMethodId: String? = null
        private set
    var status: StripeIntent.Status? = null
        private set

    /**
     * Public and mutable; it starts true and only the card factory sets it to false.
     */
    var isForPayment: Boolean = true

    /**
     * Returns this so calls can be chained after a factory.
     */
    fun attachBundleInfo(bundleId: Long, planId: Long): StripePayload {
        this.bundleId = bundleId
        this.planId = planId
        return this
    }

    /**
     * Overwrites any payment method id set from the payment response, even with null.
     */
    fun attachStripeIntentData(stripeIntent: SerializableStripeIntent): StripePayload {
        intentId = stripeIntent.id
        paymentMethodId = stripeIntent.paymentMethodId
        status = stripeIntent.status
        return this
    }

    override fun toString(): String = "StripePayload{ bundleId:'$bundleId', planId:'$planId', intentId:'$intentId', " +
            "paymentMethodId:'$paymentMethodId', status:'$status', paymentIntentType:'$paymentIntentType', " +
            "isForPayment:'$isForPayment', onPaymentSuccess:'$onPaymentSuccess', onCardSuccess:'$onCardSuccess', " +
            "onError:'$onError' }"

    companion object {
        fun createFromPaymentResult(
            paymentResponseData: PaymentResponseData,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>
        ): StripePayload {
            // The card callback is an empty consumer because a payment payload never reports a
            // card.
            return StripePayload(onSuccess, RxUtil.getEmptyConsumer(), onError, paymentResponseData.intentType)
                .attachBundleInfo(paymentResponseData.bundleId, paymentResponseData.planId)
                .apply {
                    // The companion may use the private setter. This is the payload's only path
                    // that sets paymentMethodId before any intent is attached.
                    paymentMethodId = paymentResponseData.paymentMethodId
                }
        }

        fun createFromCardResult(
            onSuccess: MNConsumer<CardData>,
            onError: MNConsumer<CommandError>
        ): StripePayload {
            // The payment action is empty because a card setup only reports back through onSuccess
            // with the CardData.
            return StripePayload(
                RxUtil.emptyAction, onSuccess, onError, "setup_intent"
            ).apply {
                isForPayment = false
            }
        }
    }
}
