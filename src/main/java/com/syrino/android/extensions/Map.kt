package com.syrino.android.extensions

import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag

/** The server value for the flag's field, or the flag's fallback when the field is absent. */
fun Map<String, Boolean>.getOrFallback(featureFlag: FeatureFlag): Boolean =
    this[featureFlag.fieldName] ?: featureFlag.fallbackValue

fun Map<String, Boolean>.getOrFallback(featureFlag: TransitionalFeatureFlag): Boolean =
    this[featureFlag.fieldName] ?: featureFlag.fallbackValue

/** Returns the value under key, putting defaultValue there first when the key is absent. */
fun <K, V> MutableMap<K, V>.getOrAdd(key: K, defaultValue: V): V = getOrPut(key) { defaultValue }

/** Re-inserts the entry under key first in iteration order (no-op when absent). */
fun <K, V> LinkedHashMap<K, V>.moveToBeginning(key: K) {
    val value = remove(key) ?: return
    val rest = LinkedHashMap(this)
    clear()
    put(key, value)
    putAll(rest)
}

/** Re-inserts the entry under key last in iteration order (no-op when absent). */
fun <K, V> LinkedHashMap<K, V>.moveToEnd(key: K) {
    val value = remove(key) ?: return
    put(key, value)
}
