/*
 * As a callback, opens a small dialog listing the component's current actions and runs the
 * supplied MNAction right after show() is called.
 */
package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.dialogs.SmallDialog

class ShowActionsDialogAction(
  private val component: ProgressButtonComponent
) : (MNAction) -> Unit {
  override fun invoke(unlock: MNAction) {
    with(SmallDialog.SmallDialogBuilder()) {
      (component.actions).forEach {
        addAction(it)
      }
      show()
    }
    unlock.run()
  }
}
