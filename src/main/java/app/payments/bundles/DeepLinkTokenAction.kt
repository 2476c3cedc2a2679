package app.payments.bundles

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import java.io.Serializable

/**
 * The action always runs; kind only decides whether the token is cleared first.
 */
class DeepLinkTokenAction(
    val kind: Int, val action: MNAction) : MNAction, Serializable {

  override fun runThrows() {
    // Kind 0 clears the deep-link bundle token before running the action
    if (kind == 0) DeepLinkContext.clearBundleToken()
    action.run()
  }
}
