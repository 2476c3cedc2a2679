package com.syrino.android.data.result

/**
 * Result of an operation that either succeeds with data or fails with an error, with no loading
 * state.
 */
sealed class SimpleResult<T, E> {
  data class Success<T, E>(val data: T) : SimpleResult<T, E>()
  data class Failure<T, E>(val error: E) : SimpleResult<T, E>()

  /**
   * Runs action with the data when this is a success; returns this result for chaining.
   */
  inline fun onSuccess(action: (T) -> Unit): SimpleResult<T, E> {
    if (this is Success) action(data)
    return this
  }

  /**
   * Runs action with the error when this is a failure; returns this result for chaining.
   */
  inline fun onFailure(action: (E) -> Unit): SimpleResult<T, E> {
    if (this is Failure) action(error)
    return this
  }

  companion object {
    @JvmStatic
    fun <T, E> success(data: T): SimpleResult<T, E> = Success(data)

    @JvmStatic
    fun <T, E> failure(error: E): SimpleResult<T, E> = Failure(error)
  }
}
