package app.reports

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * The report dialog's "It's spam" row ([kind] 1): the post is reported with the reason "spam";
 * [onReported] runs on success and [onDismiss] gets the menu's result.
 */
class SpamReportAction(
    val kind: Int,
    val onReported: MNAction,
    val card: PostCard,
    val onDismiss: MNConsumer<Any?>
) : MNAction, Serializable {
    @Suppress("UNCHECKED_CAST")
    override fun runThrows() {
        DialogUtil.togglePostBlock(card, "spam", onReported, onDismiss as MNConsumer<MoreMenuResult>)
    }
}
