package com.syrino.android.data.result

/**
 * Result of an operation that either succeeds with data or fails with an error, with no loading
 * state.
 */
sealed class SimpleResult<T, E> {
  data class Success<T, E>(val data: T) : SimpleResult<T, E>()
  data class Failure<T, E>(val error: E) : SimpleResult<T, E>()

  companion object {
    @JvmStatic
    fun <T, E> success(data: T): SimpleResult<T, E> = Success(data)

    @JvmStatic
    fun <T, E> failure(error: E): SimpleResult<T, E> = Failure(error)
  }
}
