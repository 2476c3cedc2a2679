package app.features.ready

import android.content.SharedPreferences

/**
 * A set of string values kept under one preferences key; when written, each value is stored
 * followed by the separator.
 */
class PreferenceSetWriter(
    val preferences: SharedPreferences,
    val key: String,
    val separator: String,
    val values: MutableSet<String>,
)
