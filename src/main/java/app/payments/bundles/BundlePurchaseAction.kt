/*
 * Starts a bundle purchase once it receives a value. The received parameter, cast to String, goes
 * to NetworkPresenter.buyBundle along with the bundle id, unit price, any deep-link bundle token
 * and the card's billing tax id. Success is routed through an ActionConsumer wrapping
 * onPurchaseSuccess, and onError receives failures.
 */
package app.payments.bundles

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.extensions.empty
import com.syrino.android.features.payments.data.Card
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable
import app.actions2.ActionConsumer

class BundlePurchaseAction(
    val handler: MBFragment,
    val bundle: BundleData,
    val unitPrice: Long,
    val card: Card,
    val onError: MNConsumer<CommandError>,
    onPurchaseSuccess: DeepLinkTokenAction
) : MNConsumer<Any?>, Serializable {

  /**
   * The constructor only accepts a DeepLinkTokenAction, but it is kept under the wider MNAction
   * type.
   */
  val onPurchaseSuccess: MNAction = onPurchaseSuccess

  override fun acceptThrows(param: Any?) {
    // A parameter that is not a String makes the cast throw before any request is sent.
    NetworkPresenter.buyBundle(
        handler, bundle.id, unitPrice, param as String,
        DeepLinkContext.getBundleTokenOrNull(), card.billingAddress.taxId,
        String.empty(), ActionConsumer(1, onPurchaseSuccess, handler, onError), onError)
  }
}
