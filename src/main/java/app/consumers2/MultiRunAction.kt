/*
 * Runs a wrapped action with a side step chosen by type: closing the loading dialog, logging, or
 * marking every feed stale first.
 */
package app.consumers2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber
import java.io.Serializable

class MultiRunAction(
  @JvmField val type: Int, @JvmField val action: MNAction?
) : MNAction, Serializable {
  override fun runThrows() {
    // Types 0 to 2 require a non-null action because of the non-null assertion. Any other type
    // runs the action only when it is present.
    when(this.type) {
      0 -> {
        LoadingDialog.close()
        this.action!!.run()
      }
      1 -> {
        this.action!!.run()
      }
      2 -> {
        Timber.d("Delete Selected")
        MNCallback.safeInvoke(this.action!!)
      }
      else -> {
        Feed.markAllStale()
        if (this.action != null) {
          this.action.run()
        }
      }
    }
  }
}
