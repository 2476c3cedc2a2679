package com.syrino.android.data.result

/**
 * Builds a failed SimpleResult, inferring its types from where it is used.
 */
@Suppress("FunctionName")
fun <T, E> Failure(error: E): SimpleResult<T, E> = SimpleResult.Failure(error)
