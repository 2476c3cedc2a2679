/*
 * Asks the fragment model to move its post into the given space, handing it the subscription
 * handler, a false flag and a SwitchAction that wraps the onPostMoved callback and the dialog.
 */
package app.posts.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.SmallDialog
import app.dispatch.SwitchAction
import java.io.Serializable

class MovePostAction(
    val model: MovePostFragmentModel,
    val handler: SubscriptionHandler,
    val space: Tag,
    val dialog: SmallDialog,
    val onPostMoved: MNAction
) : MNAction, Serializable {

  override fun runThrows() {
    // The SwitchAction is built fresh on each run, so every call to movePostToSpace gets its own
    // wrapper.
    val switchAction = SwitchAction(
        1,
        onPostMoved,
        dialog
    )
    model.movePostToSpace(
        handler,
        space,
        false,
        switchAction
    )
  }

}
