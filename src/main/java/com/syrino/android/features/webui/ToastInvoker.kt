/*
 * Shows a toast with the message and style type carried by the given data.
 */
package com.syrino.android.features.webui

import com.syrino.android.data.json.webui.JSToastData
import com.syrino.android.models.utils.ToastUtil

class ToastInvoker(
  private val data: JSToastData
) : () -> Unit {

  override fun invoke() {
    ToastUtil.showStyle(
      data.message,
      data.type
    )
  }
}
