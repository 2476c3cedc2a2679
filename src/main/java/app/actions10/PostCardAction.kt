/*
 * Starts sharing a post card, first offering a choice between a single instance and all instances
 * when type is 0.
 */
package app.actions10

import android.content.Context
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class PostCardAction(val context: Context, val card: PostCard, val type: Int) : MNAction, Serializable {

    override fun runThrows() {
        if (type == 0) {
            // The second action is this class with type 1, which, when run, opens the share
            // confirmation dialog with false.
            DialogUtil.showSingleVsAllInstanceDialog(
                7,
                true,
                ShareOrConfirmAction(context, card, 1),
                PostCardAction(context, card, 1)
            )
        } else {
            DialogUtil.showShareConfirmationDialog(context, card, false)
        }
    }
}
