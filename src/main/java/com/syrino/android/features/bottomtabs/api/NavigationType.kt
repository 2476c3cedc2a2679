package com.syrino.android.features.bottomtabs.api

import kotlin.reflect.KClass

/**
 * Names the navigation annotation whose screens a tab container picks up.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class NavigationType(val value: KClass<out Annotation>)
