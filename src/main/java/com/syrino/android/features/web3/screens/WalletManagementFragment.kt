/*
 * Builds a popup settings screen listing the user's wallets, with actions to add and unlink them.
 * It takes no arguments; the list is built from Wallets.create() during setup. Adding goes through
 * WalletBiConsumer. Unlinking wraps AnswerChangeOrWalletUnlinkCallback so that, on completion, the
 * caller's action runs and the list is rebuilt and rendered again. The body does not scroll
 * itself, so the scroll checks ask the wallet list first, and an analytics event is sent each time
 * the view is created.
 */
package com.syrino.android.features.web3.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import android.os.Bundle
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

class WalletManagementFragment : FullComponentFragment(), DisableSpaceContext {

    override fun isPopupNavigation() = true

    override fun canBodyScroll() = false

    override fun canScrollDown(): Boolean = walletsListComposite.canScrollDown() || super.canScrollDown()

    override fun canScrollUp(): Boolean = walletsListComposite.canScrollUp() || super.canScrollUp()

    private val titleComponent: TitleComponent = TitleComponent(TitleModel.createFor(this))

    private val walletsListComposite: WalletsListComposite = WalletsListComposite(WalletsListModel())

    override fun onSetupComponents() {

        titleComponent.model.apply {
            colorStyle = TitleColorStyle.DEFAULT_LIGHT
            setTitle(R.string.wallets_management_title)
            toggleBottomDivider(false)
        }
        titleComponent.attachToFragment(this)

        walletsListComposite.model.apply {
            introText = MNString.fromStringRes(R.string.wallet_management_intro)
            walletsList = Wallets.create()
            // Links the wallet at the server, then reloads the wallet list
            onAddWalletHandler = onboarding.WalletBiConsumer(1, this@WalletManagementFragment, this)
            // An empty action; clicking add does nothing extra beyond the onAddWalletHandler flow.
            onAddWalletClicked = MNAction {}
            // Unlinks the wallet at the server, then reloads the wallet list
            onUnlinkWalletHandler = MNBiConsumer { wallet, onComplete ->
                onboarding.wallet.AnswerChangeOrWalletUnlinkCallback(this@WalletManagementFragment, 1).accept(wallet, MNAction {
                    // The caller's onComplete runs before the list is rebuilt, so the refresh
                    // happens after the caller has been told the unlink finished.
                    onComplete.run()
                    // The whole list is replaced with a fresh Wallets.create(), then rendered, so
                    // the unlinked wallet no longer appears.
                    walletsListComposite.model.walletsList = Wallets.create()
                    walletsListComposite.renderAndPopulate()
                })
            }
            onUnlinkWalletClicked = MNAction {}
        }

        addBodyComponent(walletsListComposite)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sent on every view creation, including when the view is recreated.
        LegacyAnalytics.sendEvent(
            "viewed your-setting web3 wallet",
            "view",
            "modal",
            "settings-user-web3-wallets"
        )
    }
}
