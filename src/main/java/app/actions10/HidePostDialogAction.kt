/*
 * Asks the user to confirm hiding a post card, with the question and its explanation worded from
 * the card's friendly post type. The result counter shared with the menu is set to 100, so the
 * menu's dismiss listener stays silent and the dialog's buttons report the result instead.
 */
package app.actions10

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.dialogs.SmallDialog
import app.actions.MultiAction
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger

class HidePostDialogAction(val onDismiss: MNConsumer<Any?>, val card: PostCard, val resultAction: AtomicInteger) : MNAction, Serializable {
    override fun runThrows() {
        resultAction.set(100)
        // The title and the subtitle fill their templates with the same friendly post type text.
        val title = MNString.fromStringRes(R.string.hide_post_question_template, card.postTypeFriendly)
        val subtitle = MNString.fromStringRes(R.string.no_longer_see_post_template, card.postTypeFriendly)
        // Cancel runs MenuOptionResultAction with type 1, which sends MoreMenuResult.create(0) to
        // onDismiss; Hide hands the card and onDismiss to MultiAction 5.
        val hideDialog = SmallDialog.SmallDialogBuilder()
            .withTitle(title)
            .withSubtitle(subtitle)
            .withGutters(
                ActionWithTitle(R.string.cancel, MenuOptionResultAction(1, onDismiss)),
                ActionWithTitle(R.string.hide,
                    MultiAction(5, card, onDismiss))
            )

        hideDialog.show()
    }
}
