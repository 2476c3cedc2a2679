/*
 * Runs one of three success follow-ups chosen by the integer type given at construction, casting
 * delegate and data to the classes that branch expects. The three values are kept as they are,
 * since the class is Serializable, and are read only when runThrows is called.
 */
package app.actions4

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.ui.dialogs.SmallDialog
import app.actions9.DeferredAction
import java.io.Serializable

/**
 * If the type is paired with a delegate or data of another class, runThrows throws
 * ClassCastException. Building the action does not check this.
 */
class DialogSuccessAction(
        val type: Int,
        val delegate: Any,
        val data: Any
) : MNAction, Serializable {
    @Throws(Exception::class)
    override fun runThrows() {
        when (type) {
            0 -> {
                // Type 0 hands the meeting data unchanged to the fragment's success callback.
                val prewarmDialog = delegate as ReadyToGoFragment
                val chimeData = data as ChimeMeetingData
                prewarmDialog.successCallback.accept(chimeData)
            }
            1 -> {
                val participantFragment = delegate as LiveSpaceParticipantsFragment
                val avatar = data as LiveAttendeeAvatar
                val builder = SmallDialog.SmallDialogBuilder()
                // The title template takes the attendee's first name as its argument.
                builder.withTitle(MNString.fromStringRes(R.string.remove_invite_confirmation_title_template, avatar.person.firstName))
                // Cancel has no action. Only the yes button carries the DeferredAction built from
                // the same fragment and attendee.
                builder.withGutters(ActionWithTitle(R.string.cancel), ActionWithTitle(R.string.yes, DeferredAction(3, participantFragment, avatar)))
                builder.show()
            }
            else -> {
                // Every type other than 0 or 1, negatives included, lands here.
                val model = delegate as ExternalSignUpFragmentModel
                val listener = data as MNAction
                model.validateAndSubmit(listener)
            }
        }
    }
}
