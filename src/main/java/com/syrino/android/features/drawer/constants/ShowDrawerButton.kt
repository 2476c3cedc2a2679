package com.syrino.android.features.drawer.constants

/**
 * Marks a screen whose toolbar shows the button that opens the navigation drawer.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ShowDrawerButton
