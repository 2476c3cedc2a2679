/*
 * Routes the edit choice from a post's menu by card type. Event cards open either a dialog that
 * offers two follow-up actions or the event editor, depending on singleInstance. Article cards
 * open the article editor. Quick posts and polls close the menu with MoreMenuResult.create(6). Any
 * other type is logged and closed with an empty MoreMenuResult.
 */
package app.actions10

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.chat.fragments.MultiTargetAction
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.models.QuickPostCard
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class EditPostAction(
    private val onDismiss: MNConsumer<Any?>,
    private val card: PostCard,
    private val singleInstance: Boolean
) : MNAction, Serializable {
    override fun runThrows() {
        Timber.d("Edit Selected")

        when {
            card is EventCard    -> if (singleInstance) {
                // The dialog receives both actions, MultiTargetAction(card, 10) and
                // MovePostDialogAction(card, 1), so the card travels on with whichever action
                // runs.
                DialogUtil.showSingleVsAllInstanceDialog(4,
                    true,
                    MultiTargetAction(card, 10),
                    MovePostDialogAction(card, 1))
            } else {
                // The branch condition already checked card is EventCard, so this cast succeeds.
                WebUiNavigator.inNetwork().editEvent(card as EventCard).show()
            }
            card is ArticleCard  -> WebUiNavigator.inNetwork()
                .editArticle(card as ArticleCard).show()
            card is QuickPostCard ||
            card is PollCard     -> MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(6))
            else                 -> {
                Timber.d("Got a non-valid PostCard type for Edit more menu action! '${card.id}'")
                // Unsupported cards still report a result, so onDismiss is invoked on every path
                // except the event and article editors.
                MNCallback.safeInvoke(onDismiss, MoreMenuResult())
            }
        }
    }
}
