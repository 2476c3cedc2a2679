/*
 * Logs the selection and opens the additional more menu for a post card. The card, menuType and
 * onDismiss consumer are passed straight through to DialogUtil.showAdditionalMoreMenu.
 */
package app.actions10

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class ShowMoreMenuAction2(
    private val card: PostCard,
    private val menuType: Int,
    private val onDismiss: MNConsumer<Any?>
) : MNAction, Serializable {
    override fun runThrows() {
        Timber.d("More Selected")
        DialogUtil.showAdditionalMoreMenu(card, menuType, onDismiss)
    }
}
