/*
 * Clears the dropdown's stored popup window when the popup is dismissed, so the component no
 * longer holds a closed popup.
 */
package ui.listeners

import android.widget.PopupWindow

import com.syrino.android.ui.components.DropdownComponent

class DropdownDismissListener(val dropdown: DropdownComponent<*>) : PopupWindow.OnDismissListener {
  override fun onDismiss() {
    dropdown.popupWindow = null
  }
}
