package wallets

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.web3.components.WalletListItemModel
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.models.json.Wallet
import java.io.Serializable

/**
 * What the wallet list's unlink handler runs once it has unlinked [wallet] ([kind] 0): the row the
 * unlink dialog marked busy goes idle again (as the dialog's cancel does, ActionDispatch 9).
 */
class SpamReportAction(
    val kind: Int,
    val wallet: Wallet,
    val composite: WalletsListComposite,
    val item: WalletListItemModel
) : MNAction, Serializable {
    override fun runThrows() {
        item.markIdle()
    }
}
