package callbacks.settings

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.SwitchModel
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/**
 * On failure, shows the error and sets the switch back to the negation of previousState (the state
 * that was sent), redrawing it.
 */
class SwitchRevertErrorConsumer(
  private val switchModel: SwitchModel,
  private val previousState: Boolean
) : MNConsumer<Any?>, Serializable
{
  override fun acceptThrows(value: Any?)
  {
    // A value that is not a CommandError throws here, leaving the switch busy and unchanged.
    val errors = value as CommandError
    Timber.w(errors)
    DialogUtil.showError(errors)
    switchModel.markIdle()
    switchModel.setToggled(!previousState).markDirty()
  }
}
