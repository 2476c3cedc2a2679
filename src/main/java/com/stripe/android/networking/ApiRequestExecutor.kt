/*
 * Sends Stripe API requests and file uploads down one shared path: each request is logged, turned
 * into a connection by the factory, and its response is read and logged. I/O failures are logged
 * and rethrown as APIConnectionException, tagged with the request's base URL.
 */
package com.stripe.android.networking

import com.stripe.android.Logger
import com.stripe.android.exception.APIConnectionException
import com.stripe.android.exception.InvalidRequestException
import java.io.IOException

internal interface ApiRequestExecutor {
    @Throws(
        APIConnectionException::class,
        InvalidRequestException::class
    )
    fun execute(request: ApiRequest): StripeResponse

    @Throws(
        APIConnectionException::class,
        InvalidRequestException::class
    )
    fun execute(request: FileUploadRequest): StripeResponse

    class Default internal constructor(
        private val logger: Logger = Logger.noop(),
    ) : ApiRequestExecutor {
        /**
         * One factory per executor, built when the executor is constructed and reused for every
         * request.
         */
        private val connectionFactory = ConnectionFactory.Default()

        @Throws(
            APIConnectionException::class,
            InvalidRequestException::class
        )
        override fun execute(request: ApiRequest): StripeResponse {
            return executeInternal(request)
        }

        @Throws(
            APIConnectionException::class,
            InvalidRequestException::class
        )
        override fun execute(request: FileUploadRequest): StripeResponse {
            return executeInternal(request)
        }

        @Throws(
            APIConnectionException::class,
            InvalidRequestException::class
        )
        private fun executeInternal(request: StripeRequest): StripeResponse {
            logger.info(request.toString())

            // use closes the connection both after the response is returned and after the
            // exception is thrown.
            connectionFactory.create(request).use { connection ->
                try {
                    return connection.response.also { response ->
                        logger.info(response.toString())
                    }
                } catch (e: IOException) {
                    logger.error(
                        "Exception while making Stripe API request",
                        e
                    )
                    // Only IOException is converted here; any other exception raised while reading
                    // the response passes through unchanged.
                    throw APIConnectionException.create(
                        e,
                        request.baseUrl
                    )
                }
            }
        }
    }
}
