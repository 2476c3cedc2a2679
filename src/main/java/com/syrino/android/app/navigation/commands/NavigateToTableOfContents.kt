/*
 * Navigation command that is handled on the main tab and carries only data: a space id, plus a
 * referral token and an invite token that both default to null.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

class NavigateToTableOfContents(
    val spaceId: Long,
    val referralToken: String? = null,
    val inviteToken: String? = null,
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<CommandError>? = null
): NavigationCommand(onSuccess, onError), FlexSpaceNavigationCommand {
    override fun shouldBeHandledByMainTab(): Boolean = true
}
