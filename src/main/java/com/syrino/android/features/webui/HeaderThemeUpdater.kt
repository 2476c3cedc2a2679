package com.syrino.android.features.webui

import com.syrino.android.data.json.webui.JSHeaderThemeData

class HeaderThemeUpdater(
  private val hooks: WebJSHooks,
  private val data: JSHeaderThemeData,
) : () -> Unit {

  /**
   * Applies the same custom color and light flag to both primary and secondary titles so they
   * match, marking each dirty for redraw.
   */
  override fun invoke() {
    val model1 = hooks.webInterface.primaryTitle.model
    model1.setCustomStyle(data.color, data.isLight)
    model1.markDirty()

    val model2 = hooks.webInterface.secondaryTitle.model
    model2.setCustomStyle(data.color, data.isLight)
    model2.markDirty()
  }
}
