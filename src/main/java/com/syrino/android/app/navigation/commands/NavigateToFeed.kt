/*
 * Describes a request to open a space's feed, with optional referral, invite and content-type
 * strings.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

/**
 * Every optional field defaults to null, so only spaceId is required.
 */
class NavigateToFeed(
    val spaceId: Long,
    val referralToken: String? = null,
    val inviteToken: String? = null,
    val contentType: String? = null,
    onSuccess: MNAction = MNAction { },
    onError: MNConsumer<CommandError?>? = null,
) : NavigationCommand(onSuccess, onError), FlexSpaceNavigationCommand, NetworkNavigationCommand {
    override fun shouldBeHandledByMainTab(): Boolean {
        return true
    }
}
