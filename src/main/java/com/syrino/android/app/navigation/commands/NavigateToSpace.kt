/*
 * Describes a request to open a space, with optional tokens, feature, comment id, attribution and
 * flags, tagged only as a flex-space command.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import kotlin.jvm.JvmOverloads

class NavigateToSpace @JvmOverloads constructor(
    val spaceId: Long,
    val referralToken: String? = null,
    val inviteToken: String? = null,
    val selectedFeature: String? = null,
    val spacePageCommentId: Long? = null,
    showSpinner: Boolean = false,
    onSuccess: MNAction = MNAction { },
    onError: MNConsumer<CommandError?>? = null,
    val attribution: String? = null,
    val fromSearch: Boolean = false,
    val clearBackStack: Boolean = false
) : NavigationCommand(onSuccess, onError, showSpinner),
    FlexSpaceNavigationCommand
{
    // Always true, regardless of any option.
    override fun shouldBeHandledByMainTab() = true
}
