/*
 * Holds the state and callbacks a wallets list component reads: optional handlers for selecting,
 * adding and unlinking wallets, display flags, intro text, the pageable list of wallets and the
 * style that colours it. Each var starts from a default, so a caller sets only what it needs
 * before the component uses the model.
 */
package com.syrino.android.features.web3.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.models.generic.LegacyEmptyIndexablePageableModel
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.web3.components.styles.BaseWalletsListStyle
import com.syrino.android.features.web3.components.styles.InternalWalletsListStyle
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class WalletsListModel : BaseComponentModel<WalletsListModel>() {
    var onSelectWalletHandler: MNConsumer<Wallet>? = null
    /**
     * The add and unlink handlers receive the payload plus an MNAction, while the select handler
     * receives only the wallet.
     */
    var onAddWalletHandler: MNBiConsumer<CreateWalletBody, MNAction>? = null
    var onAddWalletClicked: MNAction? = null
    var onUnlinkWalletHandler: MNBiConsumer<Wallet, MNAction>? = null
    var onUnlinkWalletClicked: MNAction? = null

    // Items can only be selected when a selection handler is set
    val areItemsSelectable: Boolean
        get() = onSelectWalletHandler.isNotNull

    var introText: MNString = MNString.EMPTY

    /**
     * Defaults to an empty pageable model, so readers need no null check before a list is
     * assigned.
     */
    var walletsList: LegacyIndexablePageableModel<Wallet> = LegacyEmptyIndexablePageableModel()

    var showAddButton: Boolean = true

    var canUserUnlink: Boolean = true

    /**
     * Defaults to the internal style; assigning OnboardingWalletsListStyle changes the list
     * colours and the per-row style together.
     */
    var style: BaseWalletsListStyle = InternalWalletsListStyle()
}
