/*
 * Onboarding step where the user picks which linked wallet to use for a token-gated plan. On setup
 * it hides the keyboard and clears focus. It then fills a wallet-list composite with intro text
 * built from the plan's token gate, and adds the composite to the body. The footer gets a
 * signed-in-as component bound to the view model. Choosing a wallet writes it into the shared
 * ExternalOnboarding credentials, which is where the view model reads it to decide whether Next is
 * enabled.
 */
package com.syrino.android.features.web3.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingFragment
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsComponent
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.components.styles.OnboardingWalletsListStyle
import com.syrino.android.features.web3.models.json.Wallet

class ExternalSelectWalletFragment : BaseExternalOnboardingFragment<ExternalSelectWalletModel>() {
  internal val walletsComposite =
    WalletsListComposite(WalletsListModel())

  override fun onSetupComponents() {
    super.onSetupComponents()

    AppUtil.hideKeyboard()
    AppUtil.clearCurrentFocus()

    walletsComposite.model.apply {
      // The template receives the token amount first and the token name second, both taken from
      // the plan's token gate.
      introText = MNString.fromStringRes(R.string.select_wallet_intro_template,
        viewModel.plan.tokenGate.tokenAmount,
        viewModel.plan.tokenGate.tokenName)
      walletsList = Wallets.create()
      // The list here is for choosing only, so unlinking is turned off.
      canUserUnlink = false
      onAddWalletClicked = MNAction {
        navigateToAddWallet()
      }
      style = OnboardingWalletsListStyle()

      onSelectWalletHandler = MNConsumer<Wallet> { wallet ->
        ExternalOnboarding.userCredentials.selectedWallet = wallet
        // Refreshing the footer lets it pick up the new selection. ExternalSelectWalletModel
        // enables Next only when selectedWallet is not empty.
        refreshFooter()
      }
    }

    addBodyComponent(walletsComposite)
  }

  override fun onSetupFooterComponents() {
    super.onSetupFooterComponents()

    ExternalSignedInAsComponent(viewModel.signedInModel).apply {
      addFooterComponent(this)
      withVerticalMarginRes(R.dimen.pixel_15dp)
    }
  }

  // WalletsListComposite opens the add-wallet dialog itself right after this hook runs, so the
  // onboarding step only has to leave the keyboard out of the way.
  private fun navigateToAddWallet() {
    AppUtil.hideKeyboard()
  }

  override fun onSetupViewModel(): ExternalSelectWalletModel {
    return ExternalSelectWalletModel(this)
  }
}
