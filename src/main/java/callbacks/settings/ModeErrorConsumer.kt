/*
 * Error callback that casts the value to CommandError, shows it in a dialog and returns the button
 * to idle. Besides logging, mode 0 idles the button after the dialog, while other modes idle it
 * before.
 */
package callbacks.settings

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class ModeErrorConsumer(
  private val buttonModel: LegacyButtonModel,
  private val mode: Int
) : MNConsumer<Any?>, Serializable
{
  override fun acceptThrows(value: Any?)
  {
    // Mode 0 also logs the error before showing it
    when (mode) {
      0 -> {
        val errors = value as CommandError
        Timber.w(errors)
        DialogUtil.showError(errors)
        buttonModel.markIdle()
      }
      else -> {
        val errors = value as CommandError
        buttonModel.markIdle()
        DialogUtil.showError(errors)
      }
    }

  }
}
