/*
 * Sends one callback value to a fixed handler chosen by caseId when the instance is built, so one
 * serializable class can stand in for several small consumers. The value is cast to the type that
 * case expects, and a value of any other type throws ClassCastException.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.NavigationButtonModel
import timber.log.Timber
import java.io.Serializable

class DefaultConsumer(val caseId: Int) : MNConsumer<Any?>, Serializable {
  override fun acceptThrows(t: Any?) {
    when (caseId) {
      // Cases 0 to 2 take a CommandError and only log it or ignore it. Any caseId other than 0 to
      // 3 opens the terms-of-use link and never reads the value.
      0 -> dispatch0(t as CommandError)
      1 -> dispatch1(t as CommandError)
      2 -> dispatch2(t as CommandError)
      3 -> dispatch3(t as BadgeModel)
      else -> dispatch4(t as NavigationButtonModel)
    }
  }

  companion object {
    @JvmStatic
    private fun dispatch0(t: CommandError) {
      Timber.d("Default Error Handler Invoked. Error: %s", t.message)
    }

    @JvmStatic
    private fun dispatch1(t: CommandError) {
      // No-op
    }

    @JvmStatic
    private fun dispatch2(t: CommandError) {
      Timber.e(t)
    }

    @JvmStatic
    private fun dispatch3(t: BadgeModel) {
      // No-op
    }

    @JvmStatic
    private fun dispatch4(t: NavigationButtonModel) {
      AppUtil.launchBrowser(AppConfig.getTermsOfUseLink())
    }
  }
}
