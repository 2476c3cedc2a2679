/*
 * Creates a Lazy that already holds the given value and has no initializer.
 */
package app.kotlin.compat

import kotlin.InitializedLazyImpl
import kotlin.Lazy

fun <T> lazyOf(value: T): Lazy<T> = InitializedLazyImpl(value)
