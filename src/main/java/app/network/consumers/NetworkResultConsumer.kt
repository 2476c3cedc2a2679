/*
 * Wraps an MNAction as an MNConsumer with five behaviours keyed by kind: 0 and 1 just run it, 2
 * runs it and then toasts the CommandError, 3 hides the keyboard, runs it and shows the error in a
 * dialog, and other kinds log and call MNCallback.safeInvoke.
 */
package app.network.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

class NetworkResultConsumer<T>(@JvmField val kind: Int, @JvmField val action: MNAction) : MNConsumer<T>, Serializable {
  override fun acceptThrows(obj: T) {
      when(kind){
          0 -> this.action.run()

          1 -> this.action.run()

          2 -> {
              val error = obj as CommandError
              this.action.run()
              ToastUtil.showError(error)
          }

          3 -> {
              val error = obj as CommandError
              AppUtil.hideKeyboard()
              this.action.run()
              DialogUtil.showError(error)
          }

          else -> {
              // The value is only cast to BadgeModel, never read.
              val badge = obj as BadgeModel
              Timber.d("Events More Button Clicked")
              MNCallback.safeInvoke(this.action)
          }
      }
  }
}
