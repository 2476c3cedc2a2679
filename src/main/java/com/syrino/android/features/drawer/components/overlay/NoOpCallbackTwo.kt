/*
 * Defines a shared callback that takes no arguments and does nothing.
 */
package com.syrino.android.features.drawer.components.overlay

val NoOpCallbackTwo = { }
