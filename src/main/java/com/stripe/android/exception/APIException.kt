/*
 * Wraps a Stripe API failure as an exception whose message defaults to the Stripe error's own
 * message; the extra constructor and create adapt a bare throwable or a CardException, keeping it
 * as the cause.
 */
package com.stripe.android.exception

import com.stripe.android.StripeError

class APIException(
    stripeError: StripeError? = null,
    requestId: String? = null,
    statusCode: Int = 0,
    message: String? = stripeError?.message,
    cause: Throwable? = null
) : StripeException(stripeError, requestId, statusCode, cause, message) {

    /**
     * Carries no Stripe error and no request id, and sets status code 0.
     */
    internal constructor(throwable: Throwable) :
        this(null, null, 0, throwable.message, throwable)

    internal companion object {
        @JvmSynthetic
        internal fun create(e: CardException): APIException {
            return APIException(
                e.stripeError,
                e.requestId,
                e.statusCode,
                e.message,
                e
            )
        }
    }
}
