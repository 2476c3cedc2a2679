package dialogs

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.util.concurrent.atomic.AtomicInteger
import java.io.Serializable

/**
 * Deletes the card's post. Once deleted, the delete result is recorded and handed to the menu's
 * dismiss consumer, which takes the card away; a failure shows the error.
 */
class CardDeleteCallback(
    val onDismiss: MNConsumer<*>,
    val card: PostCard,
    val resultAction: AtomicInteger
) : MNAction, Serializable {
    override fun runThrows() {
        LoadingDialog.showDark()
        card.delete(
            FragmentNavigator.getSubscriptionHandler(),
            MNAction {
                LoadingDialog.close()
                val result = MoreMenuResult.delete(card)
                resultAction.set(result.menuAction)
                @Suppress("UNCHECKED_CAST")
                (onDismiss as MNConsumer<Any?>).accept(result)
            },
            MNConsumer { error ->
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
        )
    }
}
