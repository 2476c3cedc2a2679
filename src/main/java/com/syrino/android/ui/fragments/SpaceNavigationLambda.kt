/*
 * A suspending function object that sends a command to navigate to the fragment's current space,
 * with no-op deactivation and cancel handlers. The scope argument is not used.
 */
package com.syrino.android.ui.fragments

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.utils.sendNavigationCommand

import kotlinx.coroutines.CoroutineScope

class SpaceNavigationLambda(
    val fragment: BaseAboutFragment<*>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit = sendNavigationCommand(
        NavigateToSpace(
            fragment.space.id,
            deactivationConsumer = { },
            onCancel = { },
        ),
    )
}
