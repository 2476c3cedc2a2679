/*
 * View model for the wallet selection step of external onboarding. It does not store plan or
 * selectedWallet; both are read from the shared ExternalOnboarding.userCredentials on every
 * access, so the fragment's writes show up on the next read. The header gets the fallback super
 * title, a choose-wallet subtitle and the current network's light avatar. The footer shows Back
 * and Next, and Next advances through goForward. Tapping the signed-in-as component starts the
 * account-management strategy.
 */
package com.syrino.android.features.web3.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsOnboardingStyle
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalSelectWalletModel(
  handler: SubscriptionHandler
) : BaseExternalOnboardingFragmentModel(handler) {
  val signedInModel = ExternalSignedInAsModel().apply {
    componentStyle = ExternalSignedInAsOnboardingStyle()
    setOnClickHandler { beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT) }
  }

  override val screen: ExternalOnboardingScreen
    get() = ExternalOnboardingScreen.WALLET_SELECTION

  override val headerModel: ExternalOnboardingHeaderModel?
    get() = super.headerModel?.apply {
      superTitle = fallbackHeaderSuperTitle
      subTitle = MNString.fromStringRes(R.string.choose_web3_wallet_title)
      setAvatar(Network.current().lightAvatarUrl)
    }

  val plan: PlanData
    get() = ExternalOnboarding.userCredentials.plan

  val selectedWallet: Wallet
    get() = ExternalOnboarding.userCredentials.selectedWallet

  override fun onSetupFooterModel(model: ExternalOnboardingFooterModel) {
    super.onSetupFooterModel(model)

    model.isBackButtonVisible = true
    model.isBackButtonEnabled = true
    model.isNextButtonVisible = true
    // This is read once per call, so the enabled state stays fixed until onSetupFooterModel runs
    // again; with no wallet chosen, Next stays disabled.
    model.isNextButtonEnabled = selectedWallet.isNotEmpty()

    model.onNextClickHandler = MNConsumer { goForward() }
  }
}
