/*
 * Runs one deferred step chosen by id, casting the two stored values to what that step needs. Step
 * 1 is the confirmed half of the dialog that CompositeAction builds in its step 4. Step 2 finishes
 * a strict-privacy popup flow. Any id other than 0, 1 or 2 dismisses a dialog and runs an action.
 */
package app.actions3

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.live.api.LiveSpaceAttendeeSelfDemotedEvent
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.ui.dialogs.BaseContainerDialog
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import java.io.Serializable

/**
 * [MNAction] that runs one of several deferred actions, selected by [id],
 * with the values given at construction.
 */
class DeferredActionRunner(
    val id: Int,
    val first: Any?,
    val second: Any?,
) : MNAction, Serializable {

    override fun runThrows() {
        when (id) {
            0 -> {
                val typedConsumer = first as MNConsumer<Any?>
                val space = second as FlexSpace
                typedConsumer.accept(space)
            }
            1 -> {
                val fragment = first as LiveSpaceParticipantsFragment
                val attendeeAvatar = second as LiveAttendeeAvatar
                // Re-adds the attendee to the broadcast's participant presence with the VIEWER
                // role, then announces the self-demotion on the app event bus.
                fragment.broadcast.liveSpace.participantPresence.addWithRole(attendeeAvatar, LiveBroadcastRole.VIEWER)
                MBApplication.eventBus.send(LiveSpaceAttendeeSelfDemotedEvent, MBApplication.scope)
            }
            2 -> {
                val model = first as ButtonModel
                val popup = second as StrictPrivacyPopup
                // The button and popup stop being busy before the return intent is set and
                // navigation allowed. The full-screen dialog is dismissed last.
                model.markIdle()
                popup.isBusy = false
                FragmentNavigator.setReturnIntent(Intent().putExtra("Key::accepted_tos", true))
                popup.canNavigate = true
                FullScreenContainerDialog.dismissIfShowing()
            }
            else -> {
                // Both casts are nullable, so null values are passed on to dismissAndRun as they
                // are.
                BaseContainerDialog.dismissAndRun(first as BaseContainerDialog?, second as MNAction?)
            }
        }
    }
}
