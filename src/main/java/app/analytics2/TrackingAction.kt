package app.analytics2

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable
import com.syrino.android.app.models.spaces.api.Network

/**
 * Parameterless action chosen by [kind]; only kind 5 does work, sending the
 * shared-from-invite analytics event.
 */
class TrackingAction(val kind: Int) : MNAction, Serializable {
  /**
   * Every kind except 5 returns immediately without doing anything.
   */
  override fun runThrows() {
    if (kind != 5) {
      return
    }
    // The network id is sent twice, once as a string and once as its raw value.
    LegacyAnalytics.sendSharedEvent(
      "shared from invite accepted popup", "create", "space", java.lang.String.valueOf(
        Network.current().id
      ), "referral link", Network.current().id
    )
  }
}
