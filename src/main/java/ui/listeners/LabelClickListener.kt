/*
 * Runs the given action on every click; both kind branches call action.run(), so the value of kind
 * gives the same result.
 */
package ui.listeners

import android.view.View

import com.syrino.android.app.callbacks.MNAction
import app.actions.SwitchAction

class LabelClickListener(val kind: Int, action: SwitchAction) :
  View.OnClickListener {

  /**
   * The SwitchAction is stored under its MNAction type, so only run() is used.
   */
  val action: MNAction = action

  override fun onClick(view: View?) {
    when (kind) {
      0 -> action.run()

      else -> {
        action.run()
      }
    }
  }
}
