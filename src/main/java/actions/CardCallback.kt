package actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Deletes every instance of a recurring event; once deleted the card leaves the feeds, a failure
 * shows the error.
 */
class CardCallback(
    val card: EventCard,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        LoadingDialog.showDark()
        card.delete(
            FragmentNavigator.getSubscriptionHandler(),
            false,
            MNAction {
                LoadingDialog.close()
                card.dismiss()
            },
            MNConsumer { error ->
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
        )
    }
}
