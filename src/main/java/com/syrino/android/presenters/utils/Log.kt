package com.syrino.android.presenters.utils

import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber
import java.io.PrintWriter
import java.io.StringWriter

/**
 * Log helpers: the debug Timber tree, the Retrofit/OkHttp logger and stack trace printing.
 */
object Log
{
	/**
	 * Sends OkHttp's request and response lines to Timber under the "Retrofit" tag.
	 */
	class RetrofitLog : HttpLoggingInterceptor.Logger
	{
		override fun log(message: String)
		{
			Timber.tag("Retrofit").d(message)
		}
	}

	/**
	 * Debug tree whose tags also name the calling method and line.
	 */
	class MNDebugTree : Timber.DebugTree()
	{
		override fun createStackElementTag(element: StackTraceElement): String? =
			"${super.createStackElementTag(element)}:${element.methodName}:${element.lineNumber}"
	}

	@JvmStatic
	fun getStackTrace(throwable: Throwable): String
	{
		val writer = StringWriter()
		throwable.printStackTrace(PrintWriter(writer))
		return writer.toString()
	}
}
