/*
 * Opens a multi-item menu dialog from the given data, sending the chosen option to the hooks' menu
 * handler and failures to handleFailedLoad.
 */
package com.syrino.android.features.webui

import com.syrino.android.data.json.webui.JSMultiItemMenuData
import com.syrino.android.ui.utils.DialogUtil

class MultiItemMenuInvoker(
  private val data: JSMultiItemMenuData,
  private val hooks: WebJSHooks,
) : () -> Unit {

  override fun invoke() {
    DialogUtil.showMultiItemMenuDialog(
      data,
      { option -> hooks.handleMenuActionResponse(option) },
      hooks::handleFailedLoad
    )
  }
}
