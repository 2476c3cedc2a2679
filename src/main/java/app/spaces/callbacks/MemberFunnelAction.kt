/*
 * Sends a member-funnel click event to legacy analytics when run, unless closeEvent is 0, 1 or 2.
 */
package app.spaces.callbacks

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

class MemberFunnelAction(val closeEvent: Int) : MNAction, Serializable {

  override fun runThrows() {
    when(closeEvent) {
      // these keys do nothing
      0, 1, 2 -> {}
      else -> {
        // The four arguments are fixed strings, so every sent event is the same whatever
        // closeEvent holds.
        LegacyAnalytics.sendEvent(
            "clicked member_funnel",
            "click",
            "member_funnel",
            "bundle_buy_crypto_wallet_form_internal_add-wallet-link"
        )
      }
    }
  }

}
