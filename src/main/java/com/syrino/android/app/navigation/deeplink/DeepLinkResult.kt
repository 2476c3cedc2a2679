/*
 * Describes the outcome of routing a deep link as an integer code paired with a CommandError.
 * Callers get instances only through the companion factories, since both constructors are private.
 * They read the outcome back through isDeferred, isSuccess and the public fields.
 */
package com.syrino.android.app.navigation.deeplink

import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.network.CommandError
import com.syrino.android.extensions.isEqualAny

class DeepLinkResult private constructor(
    val errorCode: Int,
    val originalError: CommandError,
) {
    /**
     * Pairs the code with CommandError.NONE, so appError, deferred, nothingDeferred and success
     * carry no error detail.
     */
    constructor(errorCode: Int) : this(errorCode, CommandError.NONE)

    fun isDeferred() = errorCode == CODE_DEFERRED

    /**
     * Passes both CODE_OK and CODE_DEFERRED to isEqualAny, so a deferred result is grouped with
     * success.
     */
    fun isSuccess()  = errorCode.isEqualAny(CODE_OK, CODE_DEFERRED)

    companion object {
        private const val CODE_OK               = 0
        private const val CODE_DEFERRED         = 1
        private const val CODE_BUSY             = 10
        private const val CODE_APP_ERROR        = 20
        private const val CODE_UNRESOLVED       = 100
        private const val CODE_NOTHING_DEFERRED = 110
        private const val CODE_ENDPOINT_ERROR   = 999

        fun appError()      = DeepLinkResult(CODE_APP_ERROR)

        // Resolves the retry-later message from string resources on each call.
        fun busy()          = DeepLinkResult(
            CODE_BUSY,
            CommandError.deepLinkFailure(
                TechDebt.resolveString(R.string.error_try_again_later)
            )
        )

        fun deferred()      = DeepLinkResult(CODE_DEFERRED)

        fun endpointError(error: CommandError)
            = DeepLinkResult(CODE_ENDPOINT_ERROR, error)

        fun nothingDeferred() = DeepLinkResult(CODE_NOTHING_DEFERRED)

        fun success()       = DeepLinkResult(CODE_OK)

        fun unresolved()    = DeepLinkResult(
            CODE_UNRESOLVED,
            CommandError.deepLinkFailure()
        )
    }
}
