package com.syrino.android.models.constants

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
@IntDef(AppSessionError.INVALID_STATE,
        AppSessionError.INVALID_PRECONDITION,
        AppSessionError.INVALID_ARGUMENT,
        AppSessionError.INVALID_SESSION,
        AppSessionError.AUTHORIZATION_TERMINATED,
        AppSessionError.ACCOUNT_ALREADY_EXISTS,
        AppSessionError.ACCOUNT_NOT_VERIFIED,
        AppSessionError.ACCOUNT_MUST_EXIST,
        AppSessionError.ACCOUNT_NOT_FOUND,
        AppSessionError.ACCOUNT_WITHOUT_PASSWORD,
        AppSessionError.ACCOUNT_PASSWORD_REQUIRED,
        AppSessionError.ACCOUNT_PASSWORD_WRONG,
        AppSessionError.ACCOUNT_PASSWORD_WARNING,
        AppSessionError.EXTERNAL_AUTH_FAILURE,
        AppSessionError.NONE,
        AppSessionError.GENERAL_FAILURE,
        AppSessionError.UNEXPECTED_RESULT,
        AppSessionError.NETWORK_NOT_FOUND,
        AppSessionError.USER_NOT_FOUND,
        AppSessionError.PAYMENT_REQUIRED)
annotation class AppSessionError
{
    // Codes are grouped: 0–2 for general results, 10–40 for session validity, 100 for external
    // auth, 110–143 for account problems, 200 for termination, 300s for a missing network or user,
    // and 400 for payment. The declaration order differs from the numeric order. Each value must
    // stay unique, since equal constants can't be told apart by @IntDef or a when branch.
    companion object
    {
        /**
         * The app session is in an invalid state.
         */
        const val INVALID_STATE = 10

        /**
         * The app session is in an invalid state for the specific action.
         */
        const val INVALID_PRECONDITION = 20

        /**
         * The arguments provided to the app session are invalid.
         */
        const val INVALID_ARGUMENT = 30

        /**
         * The app session is invalid
         */
        const val INVALID_SESSION = 40

        /**
         * Authorization has been terminated.
         */
        const val AUTHORIZATION_TERMINATED = 200

        /**
         * The account already exists
         */
        const val ACCOUNT_ALREADY_EXISTS = 110

        /**
         * The account is not verified
         */
        const val ACCOUNT_NOT_VERIFIED = 120

        /**
         * An account must exist to complete the transaction
         */
        const val ACCOUNT_MUST_EXIST = 131

        /**
         * The account was not found
         */
        const val ACCOUNT_NOT_FOUND = 130

        /**
         * The account requires a password be set
         */
        const val ACCOUNT_WITHOUT_PASSWORD = 140

        /**
         * The user must provide a password to log in
         */
        const val ACCOUNT_PASSWORD_REQUIRED = 141

        /**
         * The password failed to match.
         */
        const val ACCOUNT_PASSWORD_WRONG = 142

        /**
         * The account entered a password wrong the required number of times.
         */
        const val ACCOUNT_PASSWORD_WARNING = 143

        /**
         * The external authentication call failed.
         */
        const val EXTERNAL_AUTH_FAILURE = 100

        /**
         * There was no error.
         */
        const val NONE = 0

        /**
         * There was a general failure with app session creation.
         */
        const val GENERAL_FAILURE = 1

        /**
         * The result of the request was unexpected and unrecognizable.
         */
        const val UNEXPECTED_RESULT = 2

        /**
         * The network connection was not found.
         */
        const val NETWORK_NOT_FOUND = 300

        /**
         * The user could not be found / loaded.
         */
        const val USER_NOT_FOUND = 301

        /**
         * A payment is required to complete the process.
         */
        const val PAYMENT_REQUIRED = 400
    }
}
