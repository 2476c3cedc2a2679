/*
 * Routes a two-argument callback to one of two network requests, picked by the constructor's type
 * code. Type 0 fetches billing countries for a payment confirmation screen. Any other value
 * creates a wallet from an external wallet selection screen. The fragment and both arguments are
 * cast unchecked, so a fragment or arguments that do not match the type code throw
 * ClassCastException only when accept runs.
 */
package payment.callbacks

import app.dispatch3.RouterConsumer
import app.dispatch.TaggedActionConsumer
import app.dispatch7.WalletActionConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.features.web3.screens.ExternalSelectWalletFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

class BillingCountriesOrWalletConsumer(
    private val fragment: FullComponentFragment,
    private val type: Int
) : MNBiConsumer<Any, Any>, Serializable {
  override fun accept(first: Any, second: Any) {
    when (type) {
      0 -> {
        val paymentConfirmFragment = fragment as PaymentConfirmFragment
        val action = first as MNAction
        val onError = second as MNConsumer<Any>

        // Success is handled by a router consumer with code 6 that holds the fragment and the
        // caller's action. Failures go straight to the supplied error consumer.
        NetworkPresenter.getBillingCountries(paymentConfirmFragment,
            RouterConsumer(6, paymentConfirmFragment, action), onError)
      }

      else -> {
        val externalSelectWalletFragment = fragment as ExternalSelectWalletFragment
        val createWalletBody = first as CreateWalletBody
        val onComplete = second as MNAction
        // The completion action is shared by both the success and the failure consumer.
        NetworkPresenter.createWallet(
            externalSelectWalletFragment, createWalletBody,
            TaggedActionConsumer(8, onComplete, externalSelectWalletFragment),
            WalletActionConsumer(2, onComplete))
      }
    }
  }
}
