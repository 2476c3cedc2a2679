/*
 * Maps the app's contrast choices to AppCompatDelegate night modes and back, and gives each choice
 * a readable label for debug output.
 */
package com.syrino.android.app.theme

import androidx.appcompat.app.AppCompatDelegate

import timber.log.Timber

enum class AppContrastMode(
    val uiMode: Int,
) {
    FOLLOW_SYSTEM(
        uiMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
    ),
    LIGHT(
        uiMode = AppCompatDelegate.MODE_NIGHT_NO
    ),
    DARK(
        uiMode = AppCompatDelegate.MODE_NIGHT_YES
    );

    companion object {
        /**
         * Reverse lookup of a night mode; any other value, such as MODE_NIGHT_AUTO_BATTERY, is
         * logged at debug level and falls back to FOLLOW_SYSTEM.
         */
        fun fromUiMode(uiMode: Int): AppContrastMode {
            return when (uiMode) {
                AppCompatDelegate.MODE_NIGHT_NO -> LIGHT
                AppCompatDelegate.MODE_NIGHT_YES -> DARK
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> FOLLOW_SYSTEM
                else -> {
                    Timber.d("Unexpected uiMode $uiMode conversion to AppContrastMode!")
                    FOLLOW_SYSTEM
                }
            }
        }

        /**
         * The when covers every enum constant with no else branch, so adding a constant fails to
         * compile until it gets a label.
         */
        fun getDebugString(appContrastMode: AppContrastMode): String {
            return when (appContrastMode) {
                FOLLOW_SYSTEM -> "Follow System"
                LIGHT -> "Light"
                DARK -> "Dark"
            }
        }
    }
}
