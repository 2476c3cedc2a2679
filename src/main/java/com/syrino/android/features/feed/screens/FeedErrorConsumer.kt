package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

/**
 * Runs [action] on an error; for any [type] other than 0 the error is also shown.
 */
class FeedErrorConsumer(
    val type: Int,
    val action: MNAction
) : MNConsumer<CommandError>, Serializable {

    /**
     * The action always runs first, before any error dialog appears.
     */
    override fun acceptThrows(error: CommandError) {
        when (type) {
            0 -> action.run()
            else -> {
                action.run()
                DialogUtil.showError(error)
            }
        }
    }
}
