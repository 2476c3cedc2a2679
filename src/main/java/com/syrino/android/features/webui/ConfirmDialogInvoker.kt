/*
 * Shows a confirmation dialog built from the given data and passes the option the user picks to
 * the hooks' confirmation handler.
 */
package com.syrino.android.features.webui

import com.syrino.android.data.json.webui.JSConfirmDialogData
import com.syrino.android.ui.utils.DialogUtil

class ConfirmDialogInvoker(
  private val data: JSConfirmDialogData,
  private val hooks: WebJSHooks,
) : () -> Unit {

  override fun invoke() {
    DialogUtil.showConfirmationDialog(
      data,
      { option -> hooks.handleConfirmationResponse(option) }
    )
  }
}
