/*
 * Wraps an MNAction as an MNConsumer for three response outcomes keyed by kind. Kind 0 runs it on
 * a CommentData, and kind 1 logs a refresh failure, calls the action through MNCallback.safeInvoke
 * and shows the error dialog. Other kinds handle a wallet connection error.
 */
package app.network.consumers

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CommentData
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

class ResponseActionConsumer<T>(@JvmField val kind: Int, @JvmField val action: MNAction) : MNConsumer<T>, Serializable {
  override fun acceptThrows(obj: T) {
      when(kind){
          0 -> {
              val commentData = obj as CommentData
              this.action.run()
          }

          1 -> {
              val error = obj as CommandError
              Timber.w("Could not refresh network: %s", error.message)
              MNCallback.safeInvoke(this.action)
              DialogUtil.showError(error)
          }

          else -> {
              val commandError = obj as CommandError
              Timber.e(commandError)
              // A 422 status shows the error's own dialog, and any other status shows the fixed
              // connect-wallet toast; the action runs after either one.
              if (commandError.isStatus(422)) {
                  DialogUtil.showError(commandError)
              } else {
                  ToastUtil.showError(R.string.connect_wallet_error)
              }
              this.action.run()
          }
      }
  }
}
