/*
 * Handles a callback value with no captured object, and the branch fixed at construction picks the
 * case. Branch 0 and any number above 6 log a warning with the error's message, and branch 4 shows
 * an error dialog. The other branches only cast the value, so a value of the wrong type still
 * throws ClassCastException.
 */
package app.actions5

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

// Consumer without captured values; most branches only check the type of the value.
class ErrorConsumer(
  val branch: Int
) : MNConsumer<Any?>, Serializable {

  override fun acceptThrows(value: Any?) {
    when (branch) {
      0 -> {
        val error = value as CommandError
        Timber.w("Could not fetch overflowed message: ${error.message}")
      }
      1 -> {
        val error = value as CommandError
      }
      2 -> {
        val meetingData = value as ChimeMeetingData
      }
      3 -> {
        val error = value as CommandError
      }
      4 -> {
        val error = value as CommandError
        // The whole CommandError is passed to the dialog helper, not just its message.
        DialogUtil.showError(error)
      }
      5 -> {
        val button = value as LegacyButtonModel
      }
      6 -> {
        val gutterModel = value as AvatarGutterModel
      }
      else -> {
        // Any branch outside 0 to 6 lands here and expects a CommandError.
        val error = value as CommandError
        Timber.w("Could not unfollow user: ${error.message}")
      }
    }
  }

}
