/*
 * Runs one of several unrelated UI reactions, chosen by the integer kind, against a target held as
 * Any. Each branch casts target to the type it expects, so a mismatched target and kind throws
 * ClassCastException when runThrows is called. There is no branch for 5, so 5, negatives and
 * anything above 7 fall through to the else branch, which treats target as a Person and shows a
 * report confirmation.
 */
package app.dispatch3

import app.actions.IndexedAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.features.NetworkEventImpl
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.UiCallbackAction
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.media.video.players.ExoPlayerProxy
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber
import java.io.Serializable

class SwitchedAction(
        private val target: Any,
        private val kind: Int
) : Serializable, MNAction {

    override fun runThrows() {
        when (kind) {
            // The cast smart-casts target for the rest of the expression, so target.parentId reads
            // the NetworkEventImpl's own parent id.
            0 -> (target as NetworkEventImpl).broadcastEventHeaderActivity(target.parentId)
            1 -> {
                (target as PromoCardComponent).getModel().markIdle()
                // The cast on the line above still applies, so target is used here as a
                // PromoCardComponent without a second cast.
                target.getModel().markDirty()
            }
            2 -> {
                (target as CourseworkComposite).getModel().markIdle()
                target.refreshViews()
            }
            3 -> {
                Timber.d("Comment Deleted")
                (target as PostDetailFragment.RecyclerAdapter).notifyDataSetChanged()
            }
            4 -> ExoPlayerProxy.requestExitFromDialog(target as ExoPlayerProxy)
            // The fragment is not called directly; it is wrapped in a UiCallbackAction built with
            // kind 11, which is passed as the callback for the bundle purchase or cancel.
            6 -> PaymentController.onBundleBuyOrCancel(UiCallbackAction(target as MBFragment, 11))
            7 -> {
                val onResetProgressHandler = (target as ProgressButtonComponent).getModel().getOnResetProgressHandler()
                // The handler is optional; nothing runs when the model has none, and after this
                // check the !! cannot throw.
                if (onResetProgressHandler != null) {
                    onResetProgressHandler!!.run()
                }
            }
            else -> {
                // Confirms the report; offers to block the member unless already blocked
                val person = target as Person
                // Any loading dialog is closed first so the confirmation dialog is not shown
                // behind it.
                LoadingDialog.close()
                // A member already blocked gets a one-button dialog with only Okay; otherwise the
                // dialog offers Done and a Block button.
                if (User.current().hasBlacklistedMember(person.id)) {
                    val builder = SmallDialog.SmallDialogBuilder()
                    builder.withTitle(MNString.fromStringRes(R.string.report_blocked_member_sent_title_template,
                            person.fullName))
                    builder.withSubtitle(R.string.report_blocked_member_sent)
                    builder.withGutter(ActionWithTitle(R.string.okay))
                    builder.show()
                } else {
                    val builder = SmallDialog.SmallDialogBuilder()
                    builder.withTitle(R.string.report_blocked_member_sent)
                    builder.withSubtitle(MNString.fromStringRes(R.string.report_and_block_member_template,
                            person.fullName))
                    builder.withGutters(ActionWithTitle(R.string.done),
                            ActionWithTitle(R.string.block, IndexedAction(person, 15)))
                    builder.show()
                }
            }
        }
    }
}
