/*
 * Applies the same custom color and light flag to both the primary and secondary title models,
 * marking each one dirty after restyling it.
 */
package com.syrino.android.features.webui

import com.syrino.android.data.json.webui.JSHeaderThemeData

class HeaderThemeUpdater(
  private val hooks: WebJSHooks,
  private val data: JSHeaderThemeData,
) : () -> Unit {

  override fun invoke() {
    val primaryTitleModel = hooks.webInterface.primaryTitle.model
    primaryTitleModel.setCustomStyle(data.color, data.isLight)
    primaryTitleModel.markDirty()

    val secondaryTitleModel = hooks.webInterface.secondaryTitle.model
    secondaryTitleModel.setCustomStyle(data.color, data.isLight)
    secondaryTitleModel.markDirty()
  }
}
