/*
 * Suspending action that reads the space id of the profile fragment's person and sends a
 * navigation command to that space; the coroutine scope it receives is not used.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.utils.sendNavigationCommand
import kotlinx.coroutines.CoroutineScope

class NavigateToPersonSpaceAction(
    private val fragment: ProfileFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val spaceId = fragment.person.segment.id
        sendNavigationCommand(NavigateToSpace(spaceId))
    }
}
