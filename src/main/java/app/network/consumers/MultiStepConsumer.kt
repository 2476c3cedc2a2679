/*
 * Runs one of four unrelated callbacks chosen by kind, with target and argument cast to whatever
 * that kind needs. Kind 0 finishes a Command before forwarding the value, kind 1 ends the splash
 * fade, kind 2 signs the user out from a button, and other kinds reset the wallet picker after a
 * wallet is chosen. If kind does not match the stored types, the casts fail.
 */
package app.network.consumers

import android.graphics.drawable.TransitionDrawable
import android.view.animation.Animation
import android.widget.ImageView

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.network.Command
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashBaseComponent
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashModel
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.internal.InternalSelectWalletFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler

import onboarding.external.callbacks.ButtonBusyConsumer

import java.io.Serializable

class MultiStepConsumer<T>(@JvmField val kind: Int, @JvmField val target: Any, @JvmField val argument: Any?) : MNConsumer<T>, Serializable {
  override fun acceptThrows(p0: T) {
      when(kind){
          0 -> {
              val command = this.target as Command<*>
              val consumer = this.argument as MNConsumer<T>
              // The command is marked inactive and its disposable cleared before the wrapped
              // consumer sees the value, so anything the consumer does already sees active as
              // false.
              command.active = false
              command.disposable = null
              consumer.accept(p0)
          }

          1 -> {
              val component = this.target as ExternalSplashBaseComponent<*>
              val imageView = this.argument as ImageView?
              val onAnimationEnd = p0 as Animation
              // The view work runs only while the component's view is available; otherwise the
              // animation end is ignored.
              if (component.isViewAvailable()) {
                  if (imageView != null) {
                      val drawable = imageView.drawable
                      // A non-null drawable is assumed to be a TransitionDrawable and crossfades
                      // over 300 ms.
                      if (drawable != null) {
                          (drawable as TransitionDrawable).startTransition(300)
                      }
                  }
                  (component.model as ExternalSplashModel).markFadeEnded()
              }
          }

          2 -> {
              val handler = this.target as SubscriptionHandler
              val exit = this.argument as ButtonModel
              val onClick = p0 as ButtonModel
              // The tapped button shows busy before sign-out starts, and the exit button model
              // goes to ButtonBusyConsumer as the sign-out callback.
              onClick.markBusy(true)
              App.signOut(handler, ButtonBusyConsumer(exit, 1))
          }

          else -> {
              val parent = this.target as InternalSelectWalletFragment
              val onComplete = this.argument as MNAction
              val selectedWallet = p0 as Wallet
              val walletsModel: WalletsListModel = parent.walletsListComposite.model
              walletsModel.walletsList.clear()
              val walletsList: LegacyIndexablePageableModel<Wallet> = walletsModel.walletsList
              // hasNext is reset only when the list is a Wallets instance; with the list cleared
              // and the selection blank, nothing is picked, so the next button is disabled.
              val wallets = if (walletsList is Wallets) walletsList else null
              wallets?.hasNext = true
              parent.selectedWallet = Wallet()
              val buttonModel = parent.nextButton.model as ButtonModel
              buttonModel.markDisabled()
              buttonModel.markDirty()
              walletsModel.markDirty()
              ToastUtil.showSuccess(R.string.connect_wallet_success)
              // onComplete runs last, after the models are marked dirty and the toast is shown.
              onComplete.run()
          }
      }
  }
}
