@file:JvmName("JsonDataExtensions")

package com.syrino.android.data.json

import com.syrino.android.presenters.utils.JsonConverter

/**
 * True only for a JSON model that exists and is not empty.
 */
fun JsonData?.isNotNullNorEmpty(): Boolean = this != null && isNotEmpty()

fun JsonData?.isNullOrEmpty(): Boolean = this == null || isEmpty()

/**
 * Runs block on this model only when it exists and is not empty.
 */
inline fun <T : JsonData> T?.doIfValid(block: T.() -> Unit)
{
    if (this != null && isNotEmpty()) block(this)
}

/**
 * Runs action with data only when data exists and is not empty.
 */
@JvmName("doIfValidWith")
fun <T : JsonData> doIfValid(data: T?, action: (T) -> Unit)
{
    if (data != null && data.isNotEmpty()) action(data)
}

/**
 * Parses this JSON text into the given class; null when it does not parse.
 */
fun <T> String.deserializeInto(classType: Class<T>): T? = JsonConverter.deserializeInto(this, classType)

inline fun <reified T> deserializeInto(json: String): T? = JsonConverter.deserializeInto(json, T::class.java)
