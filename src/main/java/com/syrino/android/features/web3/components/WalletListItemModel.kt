/*
 * Carries the data one wallet row reads: the wallet, whether it shows as connected, whether
 * disconnect is offered, the action run on disconnect and the style that supplies its colors.
 */
package com.syrino.android.features.web3.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.web3.components.styles.BaseWalletListItemStyle
import com.syrino.android.features.web3.components.styles.InternalWalletListItemStyle
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class WalletListItemModel : BaseComponentModel<WalletListItemModel>() {
    var wallet = Wallet()
    var isConnected: Boolean = true
    var canUserUnlink: Boolean = true
    /**
     * This is an empty action until the list binder assigns a handler for the wallet that was
     * bound.
     */
    var onUnlinkClickedHandler: MNAction = RxUtil.emptyAction
    var style: BaseWalletListItemStyle = InternalWalletListItemStyle()

    /**
     * Reads straight from the wallet, so a row is selected by setting wallet.isSelected, as
     * WalletsListComposite does.
     */
    val isSelected: Boolean
        get() = wallet.isSelected
}
