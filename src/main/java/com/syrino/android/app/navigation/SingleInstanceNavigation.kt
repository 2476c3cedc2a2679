package com.syrino.android.app.navigation

/**
 * Marks a screen kept at most once in the back stack; showing it again replaces the earlier
 * instance.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SingleInstanceNavigation
