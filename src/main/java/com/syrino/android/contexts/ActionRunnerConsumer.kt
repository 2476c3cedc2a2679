/*
 * Routes one consumed value by the kind fixed at construction, then runs the stored action. Kind 0
 * shows the value as a fragment, kind 1 logs and shows a CommandError before calling
 * MNCallback.safeInvoke, and any other kind shows the error and calls action.run() directly.
 */
package com.syrino.android.contexts

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class ActionRunnerConsumer(val kind: Int, val action: MNAction) : MNConsumer<Any?>, Serializable {

  override fun acceptThrows(o: Any?) {
    when (kind) {
      // The cast throws ClassCastException unless the value is a PairConversationDetailFragment,
      // so kind 0 has to be paired with that fragment.
      0 -> this.accept(o as PairConversationDetailFragment)
      1 -> {
        // The cast here also lets the next line pass o as a CommandError.
        Timber.d("Unable to refresh user: %s", (o as CommandError).message)
        DialogUtil.showError(o)
        MNCallback.safeInvoke(action)
      }
      else -> {
        DialogUtil.showError(o as CommandError)
        action.run()
      }
    }
  }

  private fun accept(fragment: MBFragment) {
    fragment.show()
    action.run()
  }
}
