/*
 * Shows a dialog asking why a post is being reported and offers three reasons. Each reason's
 * action gets the card, one shared SwitchedAction target and onDismiss. Setting the shared counter
 * to 100 leaves the result to these actions instead of the menu's dismiss listener.
 */
package app.actions10

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.dialogs.SmallDialog
import app.dispatch11.SwitchedAction
import app.feed.callbacks.SwitchingAction
import app.drawer.DialogActionRunner
import app.reports.SpamReportAction
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger

class ReportPostDialogAction(val onDismiss: MNConsumer<Any?>, val card: PostCard, val resultAction: AtomicInteger) : MNAction, Serializable {
    override fun runThrows() {
        resultAction.set(100)

        // Built once and shared by all three reason actions.
        val reportTarget = SwitchedAction(card, 10)

        val reportDialog = SmallDialog.SmallDialogBuilder()
            .withSubtitle(R.string.why_report_this)
            .addAction(ActionWithTitle(R.string.its_not_interesting, SwitchingAction(card, reportTarget, onDismiss)))
            .addAction(ActionWithTitle(R.string.its_offensive,
                DialogActionRunner(card, reportTarget, 2, onDismiss)))
            .addAction(ActionWithTitle(R.string.its_spam, SpamReportAction(1,
                reportTarget, card, onDismiss)))

        reportDialog.show()
    }
}
