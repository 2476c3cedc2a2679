/*
 * Picks one of two actions by kind and casts target and argument to the types that branch expects,
 * so a wrong pairing fails with ClassCastException at run time.
 */
package onboarding.actions

import app.actions4.SpeakerDialogAction
import callbacks.settings.ModeErrorConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragmentModel
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import java.io.Serializable

// Kind 0 cancels the onboarding progress; any other kind leaves the space.
class CancelOrLeaveAction(val kind: Int, val target: Any, val argument: Any) : MNAction, Serializable {
  override fun runThrows() {
    when (kind) {
      0 -> {
        val model = target as InternalCancelProgressFragmentModel
        val arg = argument as com.syrino.android.app.component.button.ButtonModel
        // Reports the progress as CANCELED with CommandError.NONE and passes the button model
        // along.
        model.confirmCancelProgress(com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus.CANCELED, CommandError.NONE, arg)
      }
      else -> {
        val model = target as com.syrino.android.ui.components.LegacyButtonModel
        val fragment = argument as SpaceManagementFragment
        // The button is marked busy before the leave request starts, and the success and error
        // callbacks both get the same button model.
        model.markBusy()
        fragment.space.leave(fragment, SpeakerDialogAction(2, model, fragment), ModeErrorConsumer(model, 0))
      }
    }
  }
}
