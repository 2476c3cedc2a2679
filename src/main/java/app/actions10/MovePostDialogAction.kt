/*
 * Either asks the user to confirm moving a post or opens the web editor for an event, depending on
 * type. The confirm dialog's wording comes from the card's singular and plural friendly post
 * types, and Continue passes the card on to CallbackDispatchAction 8. Unlike the hide and report
 * actions, it does not touch a shared result counter.
 */
package app.actions10

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.dialogs.SmallDialog
import app.dispatch11.CallbackDispatchAction
import app.actions12.CancelDialogAction
import java.io.Serializable

class MovePostDialogAction(val card: PostCard, val type: Int) : MNAction, Serializable {
    override fun runThrows() {
        // Type 0 shows the move dialog; any other type edits the card as an event.
        if (type == 0) {
            val title = MNString.fromStringRes(R.string.move_post_template, card.postTypeFriendly)
            val subtitle = MNString.fromStringRes(R.string.select_space_to_move_post_template, card.postTypePluralFriendly)
            val hideDialog = SmallDialog.SmallDialogBuilder()
                    .withTitle(title)
                    .withSubtitle(subtitle)
                    .withGutters(
                        ActionWithTitle(R.string.cancel, CancelDialogAction(5)),
                        ActionWithTitle(R.string.continue_text, CallbackDispatchAction(card, 8))
                    )

            hideDialog.show()
        } else {
            // The cast throws if the card is not an EventCard, so any non-zero type needs an event
            // card.
            val navigator = WebUiNavigator.inNetwork()
                    .editEvent((card as EventCard))

            navigator.show()
        }
    }
}
