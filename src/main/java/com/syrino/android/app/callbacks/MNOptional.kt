/*
 * Wraps a value that may be null so callers can branch on presence; null counts as absent, so
 * of(null) equals empty() under data-class equality.
 */
package com.syrino.android.app.callbacks

import java.io.Serializable

data class MNOptional<out T>(val value: T? = null) : Serializable {

    fun isPresent(): Boolean = value != null

    fun whenAbsent(block: () -> Unit) {
        // The elvis operator runs block only when value is null.
        value ?: block()
    }

    fun whenPresent(block: (T) -> Unit) {
        value?.let(block)
    }

    override fun toString() = "MNOptional { $value }"

    companion object {
        @JvmStatic fun <T> of(value: T?): MNOptional<T> = MNOptional(value)

        @JvmStatic fun <T> empty(): MNOptional<T> = MNOptional()
    }
}
