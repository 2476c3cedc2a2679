/*
 * Mode 0 opens the dialog that asks whether to share a single instance or all instances, with two
 * callbacks built from the same context and card. Any other mode goes straight to the share
 * confirmation dialog for the card.
 */
package app.actions10

import android.content.Context
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.utils.DialogUtil
import app.posts.callbacks.UiActionRunnable
import app.consumers2.TaggedAction
import java.io.Serializable

class ShareOrConfirmAction(
        val context: Context,
        val card: PostCard,
        val mode: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (mode) {
            0 -> {
                DialogUtil.showSingleVsAllInstanceDialog(7, true,
                        UiActionRunnable(3, context, card),
                        TaggedAction(6, context, card)
                )
            }
            else -> {
                // Reached for every mode other than 0, so unknown values also show the
                // confirmation.
                DialogUtil.showShareConfirmationDialog(context, card, true)
            }
        }
    }
}
