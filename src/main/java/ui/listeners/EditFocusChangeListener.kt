/*
 * Shows the soft keyboard for a legacy edit field when it gains focus, but only while its model is
 * enabled and not suspending events.
 */
package ui.listeners

import android.view.View

import com.syrino.android.app.managers.AppUtil
import com.syrino.android.ui.components.LegacyEditComponent

class EditFocusChangeListener(
  val editComponent: LegacyEditComponent
) : View.OnFocusChangeListener {

  override fun onFocusChange(
    view: View?,
    hasFocus: Boolean
  ) {
    // While events are suspended, focus changes have no effect, and losing focus never hides the
    // keyboard here.
    if (!editComponent.model.areEventsSuspended()) {
      if (hasFocus && editComponent.model.isEnabled) {
        AppUtil.showKeyboard(editComponent.inputEditText)
      }
    }
  }
}
