package com.syrino.android.presenters.utils

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * OkHttp logging interceptor writing to the given logger at the level set through [level].
 */
class MNHttpLoggingInterceptor(logger: HttpLoggingInterceptor.Logger) : Interceptor
{
	private val delegate = HttpLoggingInterceptor(logger)

	fun level(level: HttpLoggingInterceptor.Level): MNHttpLoggingInterceptor
	{
		delegate.level = level
		return this
	}

	override fun intercept(chain: Interceptor.Chain): Response = delegate.intercept(chain)
}
