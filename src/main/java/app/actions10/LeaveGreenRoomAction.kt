/*
 * Leaves a green room. It casts the space to GreenRoom and calls leave with the main activity, a
 * dialog-dismiss action, and an error consumer tied to spaceId.
 */
package app.actions10

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.OwnableSpace
import app.actions12.CancelDialogAction as DialogDismissAction
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.midetec.api.GreenRoom
import java.io.Serializable

class LeaveGreenRoomAction(
    private val space: OwnableSpace,
    private val spaceId: Long
) : MNAction,
    Serializable {
    /**
     * The cast throws ClassCastException if space is not a GreenRoom.
     */
    override fun runThrows() {
        (space as GreenRoom).leave(
            MBApplication.mainActivity,
            DialogDismissAction(3),
            LeaveGreenRoomErrorConsumer(spaceId)
        )
    }
}
