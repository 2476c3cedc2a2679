package com.syrino.android.data.result

/**
 * Builds a successful SimpleResult, inferring its types from where it is used.
 */
@Suppress("FunctionName")
fun <T, E> Success(data: T): SimpleResult<T, E> = SimpleResult.Success(data)
