/*
 * Wraps a shared Stripe client that turns cards into tokens and confirms payment or setup intents,
 * and routes the resulting activity result back to a waiting fragment. A launch method first
 * registers a request id on the fragment and attaches a payload holding the caller's callbacks. It
 * then calls authenticateIntent, which asks Stripe to confirm or authenticate on the main
 * activity. Later handleStripeResult receives the activity result and posts the intent, the
 * exception or an empty string under that same request id. The client is obtained through
 * getOrCreateStripe, which reuses the cached instance until the current network's id changes.
 */
package com.syrino.android.features.payments

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.CardUpdateData
import com.syrino.android.data.json.PaymentResponseData
import com.syrino.android.data.json.finance.CardData
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.features.payments.data.Card
import com.syrino.android.features.payments.data.SerializableStripeIntent
import com.syrino.android.features.payments.data.StripePayload
import com.syrino.android.ui.fragments.MBFragment
import com.stripe.android.ApiResultCallback
import com.stripe.android.PaymentIntentResult
import com.stripe.android.SetupIntentResult
import com.stripe.android.Stripe
import com.stripe.android.model.Address
import com.stripe.android.model.CardParams
import com.stripe.android.model.ConfirmPaymentIntentParams
import com.stripe.android.model.ConfirmSetupIntentParams
import com.stripe.android.model.Token
import kotlin.jvm.JvmStatic
import timber.log.Timber

object StripeHandler {
    /**
     * These ids are the keys for both prepareForFragmentResult and the
     * hasPendingRequest/postResult pair, so a launch and its later result must use the same
     * constant.
     */
    const val STRIPE_PAYMENT_REQUEST_ID = "stripe_payment_request_id"
    const val STRIPE_SETUP_REQUEST_ID = "stripe_setup_request_id"

    /**
     * Cached client paired with lastNetworkId, which holds the id of the network whose API key
     * built it.
     */
    private var stripe: Stripe? = null
    private var lastNetworkId: Long? = null

    /**
     * Returns false and reports CommandError.badResponse() to onError when no client can be
     * obtained; the stack trace is only logged. Callers return at once on false, which is what
     * lets their later `!!` calls on getOrCreateStripe() go through.
     */
    private fun validateStripe(onError: MNConsumer<CommandError>): Boolean {
        if (getOrCreateStripe() == null) {
            val errorMessage = "Stripe instance was null:\n${DebugHelper.stackTrace}"
            Timber.d(errorMessage)
            onError.accept(CommandError.badResponse())
            return false
        }
        return true
    }

    /**
     * Returns the cache only while the current network's id matches lastNetworkId. If the
     * constructor throws, the exception is logged and the field keeps whatever it held before.
     */
    private fun getOrCreateStripe(): Stripe? {
        if (stripe != null && Network.current().id == lastNetworkId) {
            return stripe
        }

        try {
            // Recreate the Stripe instance whenever the current network changes, as each network has its own API key.
            stripe = Stripe(MBApplication.context, Network.current().stripeApiKey)
            // Recorded only after the constructor succeeds, so a failed build leaves the ids
            // mismatched and is retried on the next call.
            lastNetworkId = Network.current().id
        } catch (e: Exception) {
            Timber.d("Failed to init Stripe library: " + e.message)
        }

        return stripe
    }

    @JvmStatic // Routes a Stripe activity result to the pending payment or setup request
    fun handleStripeResult(requestCode: Int, data: Intent?) {
        // The payment request is checked before the setup request, so if both are pending only the
        // payment one is served; if neither is pending the result is dropped.
        if (MBFragment.hasPendingRequest(STRIPE_PAYMENT_REQUEST_ID)) {
            // onPaymentResult returns true when Stripe accepts this requestCode and will report
            // through the callback, in which case nothing more is posted here.
            if (getOrCreateStripe() != null && getOrCreateStripe()!!.onPaymentResult(requestCode, data, object : ApiResultCallback<PaymentIntentResult> {
                    override fun onSuccess(result: PaymentIntentResult) {
                        // The Stripe intent is converted to SerializableStripeIntent before it is
                        // posted to the fragment.
                        MBFragment.postResult(STRIPE_PAYMENT_REQUEST_ID, SerializableStripeIntent.fromStripeIntent(result.intent), true)
                    }

                    override fun onError(e: Exception) {
                        val errorMessage = "Failure handling result for payment intent: '%s'"
                        Timber.d(errorMessage, e.message)
                        MBFragment.postResult(STRIPE_PAYMENT_REQUEST_ID, e, true)
                    }
                })) {
                return
            }
            // Either we don't have an instance of Stripe or Stripe didn't recognize this result as a payment intent result
            Timber.d("Stripe couldn't handle result for payment intent: " + data?.dataString)
            // An empty string is posted in this case, as opposed to the intent or exception that
            // the callbacks post.
            MBFragment.postResult(STRIPE_PAYMENT_REQUEST_ID, "", true)
        } else if (MBFragment.hasPendingRequest(STRIPE_SETUP_REQUEST_ID)) {
            if (getOrCreateStripe() != null && getOrCreateStripe()!!.onSetupResult(requestCode, data, object : ApiResultCallback<SetupIntentResult> {
                    override fun onSuccess(result: SetupIntentResult) {
                        MBFragment.postResult(STRIPE_SETUP_REQUEST_ID, SerializableStripeIntent.fromStripeIntent(result.intent), true)
                    }

                    override fun onError(e: Exception) {
                        val errorMessage = "Failure handling Stripe result for setup intent: '%s'"
                        Timber.d(errorMessage, e.message)
                        MBFragment.postResult(STRIPE_SETUP_REQUEST_ID, e, true)
                    }
                })) {
                return
            }
            // Either we don't have an instance of Stripe or Stripe didn't recognize this result as a setup intent result
            Timber.d("Stripe couldn't handle result for setup intent: '${data?.dataString}'")
            MBFragment.postResult(STRIPE_SETUP_REQUEST_ID, "", true)
        }
    }

    /**
     * Picks the Stripe call. The type "setup_intent" leads to confirmSetupIntent, which needs both
     * paymentMethodId and clientSecret to be non-null or `!!` throws. Otherwise confirmationMethod
     * "automatic" leads to confirmPayment, and any other value, null included, leads to
     * authenticatePayment.
     */
    private fun authenticateIntent(
        paymentIntentType: String?,
        clientSecret: String?,
        confirmationMethod: String?,
        paymentMethodId: String?,
        onError: MNConsumer<CommandError>
    ) {
        if (!validateStripe(onError)) return

        if (paymentIntentType == "setup_intent") {
            getOrCreateStripe()!!.confirmSetupIntent(MBApplication.mainActivity, ConfirmSetupIntentParams.create(paymentMethodId!!, clientSecret!!))
        } else if (confirmationMethod == "automatic") {
            getOrCreateStripe()!!.confirmPayment(MBApplication.mainActivity, ConfirmPaymentIntentParams.create(clientSecret!!))
        } else {
            getOrCreateStripe()!!.authenticatePayment(MBApplication.mainActivity, clientSecret!!)
        }
    }

    fun launchPaymentAuthentication(
        handler: MBFragment,
        paymentResponseData: PaymentResponseData,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        val paymentIntentType = paymentResponseData.intentType
        val confirmationMethod = paymentResponseData.confirmationMethod
        val clientSecret = paymentResponseData.clientSecret
        val payload = StripePayload.createFromPaymentResult(paymentResponseData, onSuccess, onError)
        // Decided from the payload's type rather than from paymentResponseData directly; for
        // example, "setup_intent" gives STRIPE_SETUP_REQUEST_ID and anything else gives
        // STRIPE_PAYMENT_REQUEST_ID.
        val stripeRequestId = if (payload.paymentIntentType == "setup_intent") STRIPE_SETUP_REQUEST_ID else STRIPE_PAYMENT_REQUEST_ID
        // The request id and the payload are set on the fragment before Stripe is started, so they
        // are in place when handleStripeResult posts the outcome.
        handler.prepareForFragmentResult(stripeRequestId)
        handler.fragmentData.attachTemporaryField(
            "field:stripe_payload",
            payload
        )

        // The payload may carry no paymentMethodId, which payment intents do not
        // use.
        authenticateIntent(paymentIntentType, clientSecret, confirmationMethod, payload.paymentMethodId, onError)
    }

    /**
     * The card-update path is always a setup intent. The empty confirmation method passed below is
     * never read, because the setup branch in authenticateIntent is tested first.
     */
    fun launchPaymentAuthentication(
        handler: MBFragment,
        cardUpdateData: CardUpdateData,
        paymentMethodId: String,
        onSuccess: MNConsumer<CardData>,
        onError: MNConsumer<CommandError>
    ) {
        val clientSecret = cardUpdateData.clientSecret
        handler.prepareForFragmentResult(STRIPE_SETUP_REQUEST_ID)
        handler.fragmentData.attachTemporaryField(
            "field:stripe_payload",
            StripePayload.createFromCardResult(onSuccess, onError)
        )

        authenticateIntent("setup_intent", clientSecret, "", paymentMethodId, onError)
    }

    /**
     * Builds CardParams from the card and its billing address and asks Stripe for a card token.
     * Only the token's id reaches onNext, and any Stripe error reaches onError as a generic client
     * error carrying its message.
     */
    fun createToken(card: Card, onNext: MNConsumer<String>, onError: MNConsumer<CommandError>) {
        if (!validateStripe(onError)) return

        val cardParams = CardParams(
            card.number,
            card.expirationMonth,
            card.expirationYear,
            card.cvc,
            card.name,
            Address.Builder()
                .setLine1(card.billingAddress.addressLinePrimary)
                .setLine2(card.billingAddress.addressLineSecondary)
                .setCity(card.billingAddress.city)
                .setState(card.billingAddress.state)
                .setPostalCode(card.billingAddress.zipCode)
                .setCountry(card.billingAddress.countryCode)
                .build(),
            null,
            null
        )

        getOrCreateStripe()!!.createCardToken(cardParams, null, null, object : ApiResultCallback<Token> {
            override fun onSuccess(token: Token) = onNext.accept(token.id)
            override fun onError(error: Exception) = onError.accept(CommandError.genericClientError(error.message))
        })
    }
}
