package com.syrino.android.app.navigation.commands

/**
 * A navigation command that the main tab may take over; it does when shouldBeHandledByMainTab is
 * true.
 */
interface FlexSpaceNavigationCommand {
    fun shouldBeHandledByMainTab(): Boolean
}
