/*
 * Parses JSON, returning null for null or blank input or for any exception, which is logged.
 */
package com.syrino.android.extensions

import com.google.gson.Gson
import timber.log.Timber

fun <T> Gson.fromJsonSafe(json: String?, classOfT: Class<T>): T?
{
    return if(json.isNullOrBlank()) null else {
        try {
            fromJson(json, classOfT)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }
}
