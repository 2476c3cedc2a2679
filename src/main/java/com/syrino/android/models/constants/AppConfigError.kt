package com.syrino.android.models.constants

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
@IntDef(AppConfigError.UPGRADE_REQUIRED,
        AppConfigError.CONFIG_EMPTY,
        AppConfigError.CONFIG_MISSING_NETWORK,
        AppConfigError.AUTHENTICATION_FAILURE,
        AppConfigError.NONE,
        AppConfigError.GENERAL_FAILURE,
        AppConfigError.CONNECTION_FAILURE)
annotation class AppConfigError
{
    // Codes are grouped by range: below 10 for general failures, 10 for the version, the 100s for
    // config content and 200 for authentication.
    companion object
    {
        /**
         * There is no known error.
         */
        const val NONE = 0

        /**
         * There was a previously unidentified error in the app config boot process.
         */
        const val GENERAL_FAILURE = 1

        /**
         * There was a previously unidentified network issue in the app config boot process.
         */
        const val CONNECTION_FAILURE = 2

        /**
         * This app config does not support the app.
         */
        const val UPGRADE_REQUIRED = 10

        /**
         * The app config is empty after apply config data.
         */
        const val CONFIG_EMPTY = 100

        /**
         * The app config is missing after initial fetch and there is no network connection.
         */
        const val CONFIG_MISSING_NETWORK = 101

        /**
         * Authentication failed.
         */
        const val AUTHENTICATION_FAILURE = 200
    }
}
