/*
 * Swaps the primary header's right item for a text or icon button whose clicks go to the hooks,
 * then reapplies the enabled state and marks the model dirty.
 */
package com.syrino.android.features.webui

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.webui.JSHeaderButtonData

class HeaderButtonUpdater(
  private val hooks: WebJSHooks,
  private val data: JSHeaderButtonData,
) : () -> Unit {

  override fun invoke() {
    val model = hooks.webInterface.primaryTitle.model

    if (data.hasTextUpdate()) {
      model.removePrimaryRightItem()
      model.setPrimaryRightTextButton(MNString.fromString(data.text!!), hooks::handleHeaderButtonClick)
    }

    // If both updates are present, the icon wins, because each branch removes the current right
    // item first.
    if (data.hasIconUpdate()) {
      model.removePrimaryRightItem()
      model.setPrimaryRightIcon(data.iconResource, hooks::handleHeaderButtonClick)
    }

    model.togglePrimaryRightEnabled(model.isEnabled)
    model.markDirty()
  }
}
