/*
 * Runs one wallet or plan step when executed, chosen by kind, after casting the untyped target,
 * first and second values to the types that kind expects. Kind 0 starts plan selection on a bundle
 * card, and kind 1 starts unlinking a wallet through a confirmation dialog. Any other kind
 * finishes joining a bundle after wallet confirmation. A value of the wrong type throws
 * ClassCastException when run.
 */
package app.actions2

import android.content.Intent
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.features.web3.components.WalletListItemModel
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.LegacyInternalWalletConfirmationFragment
import com.syrino.android.features.web3.screens.internal.InternalWalletConfirmationFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.utils.DialogUtil
import app.dispatch11.ActionDispatch
import app.dispatch11.SwitchedAction
import app.feed.callbacks.SwitchingAction
import timber.log.Timber
import java.io.Serializable

class WalletActionTask(
    val target: Any,
    val first: Any,
    val kind: Int,
    val second: Any,
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                val vh = target as DiscoveryCardAdapter.BundleViewHolder
                val bundle = first as BundleData
                val plan = second as PlanData
                Timber.d("New plan selected")
                // Along with the bundle and plan, the view holder receives a SwitchedAction bound
                // to itself with kind 1.
                vh.beginPlanSelection(bundle, plan, SwitchedAction(vh, 1))
            }
            1 -> {
                val model = target as WalletListItemModel
                val wallet = first as Wallet
                val composite = second as WalletsListComposite
               // The item is marked busy before the dialog opens. The dialog gets whether the
               // wallet is active, a SwitchingAction with kind 2 holding composite, wallet and
               // model, and an ActionDispatch on the model with kind 9.
               model.markBusy()
                DialogUtil.showUnlinkWalletDialog(wallet.isActive,
                    SwitchingAction(composite, wallet, 2, model),
                    ActionDispatch(model, 9))
            }
            else -> {
                val action = target as MNAction
                val model = first as ConfirmWalletModel
                // The internal confirmation screen, or the legacy one (in-app plan gates off), whose handler is held lazily.
                val dismissHandler = (second as? InternalWalletConfirmationFragment)?.dismissHandler
                    ?: (second as LegacyInternalWalletConfirmationFragment).dismissHandlerLazy.value
                // The dismiss handler is resolved before anything runs, which forces the lazy one.
                // Then the action runs and the model goes idle, and a success toast names the
                // bundle. The screen is then dismissed with payment_success set to true, and the
                // full-screen container dialog is closed last if it is showing.
                action.run()
                model.markIdle()
                ToastUtil.showSuccess(MNString.fromStringRes(R.string.you_just_joined_template, model.bundle.name))
                dismissHandler.accept(Intent().putExtra("Key::payment_success", true))
                FullScreenContainerDialog.dismissIfShowing()
            }
        }
    }
}
