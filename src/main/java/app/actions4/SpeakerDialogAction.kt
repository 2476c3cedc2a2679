/*
 * Dispatches on the integer type in the same way as the success action, but for other outcomes.
 * Type 0 reports an error and type 1 asks for confirmation about an attendee. Every other type
 * idles a button and then navigates. Delegate and data are cast inside each branch, so their
 * classes must match the chosen type, or runThrows throws ClassCastException.
 */
package app.actions4

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.ActionWithTitle
import app.actions9.DeferredAction
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.SmallDialog
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.extensions.navigationBus
import kotlinx.coroutines.launch
import java.io.Serializable

class SpeakerDialogAction(
        val type: Int,
        val delegate: Any,
        val data: Any
) : MNAction, Serializable {
    @Throws(Exception::class)
    override fun runThrows() {
        when (type) {
            0 -> {
                val prewarmDialog = delegate as ReadyToGoFragment
                val error = data as CommandError
                // The command error is passed unchanged to the fragment's error callback.
                prewarmDialog.errorCallback.accept(error)
            }
            1 -> {
                val participantFragment = delegate as LiveSpaceParticipantsFragment
                val avatar = data as LiveAttendeeAvatar
                val builder = SmallDialog.SmallDialogBuilder()
                // The title template takes the attendee's first name as its argument.
                builder.withTitle(MNString.fromStringRes(R.string.remove_as_speaker_confirmation_title_template, avatar.person.firstName))
                // Only the yes button carries a follow-up action; cancel gets none from here.
                builder.withGutters(ActionWithTitle(R.string.cancel), ActionWithTitle(R.string.yes, DeferredAction(3, participantFragment, avatar)))
                builder.show()
            }
            else -> {
                val spinnerButton = delegate as LegacyButtonModel
                val fragment = data as SpaceManagementFragment
                // The button is idled first and synchronously, so it leaves its busy state before
                // the navigation coroutine has run.
                spinnerButton.markIdle()
                // The send runs in a coroutine on the fragment's lifecycleScope, so it is
                // cancelled if that lifecycle is destroyed before the send completes.
                fragment.lifecycleScope.launch {
                    fragment.navigationBus.send(PopToNetworkRoot())
                }
            }
        }
    }
}
