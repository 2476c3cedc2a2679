package app.analytics2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.invite.screens.UserLevelFragment
import com.syrino.android.features.webui.WebUiNavigator
import java.io.Serializable
import timber.log.Timber

/**
 * Handles one of several callback results, chosen by [kind], mostly by navigating.
 */
class NavigationConsumer(val kind: Int) : MNConsumer<Any?>, Serializable {
  /**
   * Kinds 0 and 4, and any kind above 6, ignore value. No branch reads value at all.
   */
  override fun acceptThrows(value: Any?) {
    when (kind) {
      0 -> Unit
      1 -> Timber.w("Failed to fetch next page")
      2 -> UserLevelFragment.create(Network.current().id).show()
      3 -> MBApplication.mainActivity.openDrawer(true)
      4 -> Unit
      5 -> {
        Timber.d("Manage Zoom Clicked")
        // The Zoom management screen is shown within the current network.
        WebUiNavigator.inNetwork().manageZoom().show()
      }
      6 -> {
        Timber.d("Contact Support Clicked")
        AppUtil.launchBrowser(AppConfig.getReportProblemLink())
      }
      else -> Unit
    }
  }
}
