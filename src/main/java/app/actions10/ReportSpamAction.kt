/*
 * Opens the confirm dialog for reporting a member, with the reason "spam". Apart from that reason
 * string it matches ReportImpersonationAction.
 */
package app.actions10

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.Person
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class ReportSpamAction(
    private val person: Person,
    private val contextId: Long?,
    private val comment: String?
) : MNAction,
    Serializable {
    override fun runThrows() = DialogUtil.showReportMemberConfirmDialog(
        person,
        "spam",
        contextId,
        comment
    )
}
