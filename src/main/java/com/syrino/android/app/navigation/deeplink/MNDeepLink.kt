package com.syrino.android.app.navigation.deeplink

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * Meta data tag for marking a method as a deep link entry handler.
 * The handler is invoked statically with the [DeepLinkContext] of the link.
 *
 * @param value The route that this handler is responsible for
 * @param requiresUserSession Whether the handler needs a user session
 *
 * @see DeepLinkContext
 * @see DeepLinkRouter
 */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class MNDeepLink(
    val value: String,
    val requiresUserSession: Boolean = true
)
