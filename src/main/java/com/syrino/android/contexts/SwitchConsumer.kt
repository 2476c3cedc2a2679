/*
 * Acts as a Serializable callback whose behaviour is fixed by the integer kind given at
 * construction, so it can be stored wherever a Serializable value is required. Each kind casts the
 * data to its expected type. A mismatch throws ClassCastException out of acceptThrows. Kind 1
 * shows an error dialog, kind 5 opens the report-problem link, and any kind outside 0 to 5 expects
 * an IconGutterModel.
 */
package com.syrino.android.contexts

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.VideoProgressData
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class SwitchConsumer(private val kind: Int) : MNConsumer<Any?>, Serializable {
  @Throws(Throwable::class)
  override fun acceptThrows(data: Any?) {
    when (kind) {
      0 -> {
        data as CommandError
      }
      1 -> {
        val error = ((data as CommandError))
        // Kind 1 passes the CommandError to DialogUtil for display.
        DialogUtil.showError(error)
      }
      2 -> {
        val exception = ((data as CommandError))
      }
      3 -> {
        val progressData = ((data as VideoProgressData))
      }
      4 -> {
        val buttonModel = ((data as NavigationButtonModel))
      }
      5 -> {
        val buttonModel = ((data as LegacyButtonModel))
        // Kind 5 still requires a LegacyButtonModel, although only the configured report-problem
        // link is used.
        AppUtil.launchBrowser(AppConfig.getReportProblemLink())
      }
      else -> {
        val buttonModel = ((data as IconGutterModel))
      }
    }
  }
}
