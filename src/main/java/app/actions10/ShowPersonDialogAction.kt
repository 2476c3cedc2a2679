/*
 * Builds a dialog with block and report options for one person.
 */
package app.actions10

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.Person
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class ShowPersonDialogAction(val spaceId: Long, val onSelectionTapped: MNConsumer<Any?>, val person: Person) : MNAction, Serializable {
    override fun runThrows() {
        val dialogBuilder = SmallDialog.SmallDialogBuilder()
        DialogUtil.addBlockMemberAction(person, dialogBuilder, onSelectionTapped)
        // Only a positive spaceId marks the report as coming from a Space; 0 or a negative id
        // passes null for both the id and the label.
        DialogUtil.addReportMemberAction(dialogBuilder, person,
                if (spaceId > 0) spaceId else null,
                if (spaceId > 0) "Space" else null)
        dialogBuilder.show()
    }
}
