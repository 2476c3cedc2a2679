/*
 * Launches a coroutine on the application scope to send the command to the navigation bus, so
 * callers need not suspend.
 */
package com.syrino.android.utils

import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.contexts.MBApplication
import kotlinx.coroutines.launch

fun sendNavigationCommand(command: NavigationCommand) {
    MBApplication.scope.launch {
        MBApplication.navigationBus.send(command)
    }
}
