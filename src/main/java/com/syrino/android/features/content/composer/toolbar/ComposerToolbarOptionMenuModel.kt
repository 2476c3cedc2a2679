/*
 * Model for the toolbar option menu: undo visibility and callback, the event callback and its
 * reset flag, and the menu data. Every assignment to menuData sets the dirty flag, even when the
 * list is the same. The component clears the flag after it rebuilds the menu.
 */
package com.syrino.android.features.content.composer.toolbar

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.contracts.MenuOptionData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ComposerToolbarOptionMenuModel : BaseComponentModel<ComposerToolbarOptionMenuModel>() {

  // undo
  var showUndoOption = false
  var onUndoClick: MNAction? = null

  // other option
  /**
   *  Callback:param1 - event name
   */
  var onEventOptionClick: MNConsumer<String>? = null
  /**
   * Defaults to true, so clicking an event option returns the menu to the root level.
   */
  var resetMenuOnEventClick = true

  var isDynamicMenuOptionsDirty = false
    private set
  var menuData: List<MenuOptionData>? = null
    set(value) {
      isDynamicMenuOptionsDirty = true
      field = value
    }

  fun markDynamicMenuOptionsClean() {
    isDynamicMenuOptionsDirty = false
  }
}
