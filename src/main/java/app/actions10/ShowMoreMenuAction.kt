/*
 * Opens the root more menu for a post card. It passes the context, card, menu type and dismissal
 * consumer unchanged to DialogUtil.showRootMoreMenu and keeps no other state.
 */
package app.actions10

import android.content.Context
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class ShowMoreMenuAction(
        val context: Context,
        val card: PostCard,
        val standardMoreMenuType: Int,
        val onDismiss: MNConsumer<Any?>) : MNAction, Serializable {

    override fun runThrows() {
        DialogUtil.showRootMoreMenu(context, card, standardMoreMenuType, onDismiss)
    }
}
