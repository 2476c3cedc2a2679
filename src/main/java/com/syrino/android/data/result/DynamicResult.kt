/*
 * Models an operation's outcome as success, failure, or loading with optional cached data.
 */
package com.syrino.android.data.result

sealed class DynamicResult<T, E> {
  data class Success<T, E>(val data: T) : DynamicResult<T, E>()
  data class Failure<T, E>(val error: E) : DynamicResult<T, E>()
  data class Loading<T, E>(val cachedData: T? = null) : DynamicResult<T, E>()
}
