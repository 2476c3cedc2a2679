/*
 * Deletes a post card from a menu, showing a dark loading dialog before the delete request is
 * issued.
 */
package app.actions10

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.dialogs.LoadingDialog
import app.callbacks5.ActionRunner
import app.ui.consumers.DefaultSolidButtonConsumer
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger

class DeletePostAction(val onDismiss: MNConsumer<Any?>, val card: PostCard, val resultAction: AtomicInteger) : MNAction, Serializable {
    override fun runThrows() {
        // A MoreMenuDismissListener holding the same counter skips its own report when it reads
        // 100, so the outcome is left to the callbacks passed to delete.
        resultAction.set(100)
        LoadingDialog.showDark()
        card.delete(FragmentNavigator.getSubscriptionHandler(), ActionRunner(onDismiss, 9),
            DefaultSolidButtonConsumer(6))
    }
}
