/*
 * Picks how to handle a value from the kind given at construction. Kinds 0, 2 and 5, and any kind
 * outside 0 to 6, drop the value. Kind 1 closes the loading dialog and shows the CommandError.
 * Kind 3 shows it in an error dialog. Kind 4 treats the value as a Boolean sign-out result. Kind 6
 * reports a failed save and discards the current user's pending changes.
 */
package com.syrino.android.contexts

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class ErrorDispatchConsumer(val kind: Int) : MNConsumer<Any?>, Serializable {

  override fun acceptThrows(o: Any?) {
    when (kind) {
      0 -> Unit // The error is ignored
      1 -> {
        val error = o as CommandError
        LoadingDialog.close()
        Timber.w(error)
        DialogUtil.showError(error)
      }
      2 -> Unit // The error is ignored
      3 -> DialogHelper.showErrorDialog(o as CommandError)
      4 -> onSignOutSuccess(o as Boolean)
      5 -> Unit // No action for the selected label
      6 -> {
        val error = o as CommandError
        Timber.e("Failed to save user Private Chat changes: " + error.message)
        val message = error.message
        if (message != null) {
          ToastUtil.showError(message)
        }
        // This runs even when the message is null, so pending changes are dropped whether or not a
        // toast appeared.
        User.current().clearChanges()
      }
      else -> Unit // No action for the menu result
    }
  }

  companion object {
    private fun onSignOutSuccess(success: Boolean) {
      Timber.d("Sign Out Success: $success")
      LoadingDialog.close()
    }
  }
}
