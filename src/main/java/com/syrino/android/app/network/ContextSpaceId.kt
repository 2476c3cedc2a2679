package com.syrino.android.app.network

/**
 * Marks a CommandService call that CustomInterceptor sends with the X-Context-Space-ID header of
 * the space the current screen shows.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ContextSpaceId
