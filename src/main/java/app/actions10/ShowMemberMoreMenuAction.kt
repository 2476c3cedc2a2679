/*
 * Builds and shows the more menu for a space member. A Person is created from the thin member
 * data, and block and report actions are added to a new small dialog. The dialog is then shown,
 * with cancel enabled when its gutter is empty.
 */
package app.actions10

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.MemberThinData
import com.syrino.android.data.models.Person
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class ShowMemberMoreMenuAction(
    val memberData: MemberThinData,
    val spaceId: Long,
    val onSelection: MNConsumer<Any?>
) : MNAction, Serializable {

    override fun runThrows() {
        Timber.d("More Selected")
        val person = Person.create(memberData)

        val dialog = SmallDialog.SmallDialogBuilder()

        DialogUtil.addBlockMemberAction(person, dialog, onSelection)
        // Both values stay null when spaceId equals the current network's id, so the report action
        // gets no space. For example, a current id of 5 and a spaceId of 9 pass 9 and "Space".
        var evaluatedSpaceId: Long? = null
        var evaluatedSpaceName: String? = null
        val currentSpaceId = Network.current().id

        // Only reference the space when it differs from the current network
        if (currentSpaceId != spaceId) {
            evaluatedSpaceId = spaceId
            evaluatedSpaceName = "Space"
        }

        DialogUtil.addReportMemberAction(dialog, person, evaluatedSpaceId, evaluatedSpaceName)
        dialog.withCancelIfGutterEmpty(true)
        dialog.show()
    }
}
