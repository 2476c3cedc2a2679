/*
 * View model for the wallet confirmation step. Plan, bundle and wallet are read from
 * ExternalOnboarding.userCredentials on each access, so they reflect whatever earlier steps stored
 * there. The header shows the fallback super title and a confirm-access subtitle. The footer hides
 * Next because buying starts from the screen body through beginAccess, which hands the bundle, the
 * plan id and the wallet to PaymentController.buyBundle.
 */
package com.syrino.android.features.web3.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment

class ExternalWalletConfirmationModel(
  handler: SubscriptionHandler
) : BaseExternalOnboardingFragmentModel(handler) {
  override val screen: ExternalOnboardingScreen
    get() = ExternalOnboardingScreen.WALLET_CONFIRMATION

  override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
    super.onSetupHeaderModel(model)
    model.superTitle = fallbackHeaderSuperTitle
    model.subTitle = MNString.fromStringRes(R.string.confirm_access)
  }

  override val footerModel: ExternalOnboardingFooterModel?
    get() = super.footerModel?.apply {
      this.isNextButtonVisible = false
    }

  val plan: PlanData
    get() = ExternalOnboarding.userCredentials.plan

  val bundle: BundleData
    get() = ExternalOnboarding.userCredentials.bundle

  val wallet: Wallet
    get() = ExternalOnboarding.userCredentials.selectedWallet

  fun beginAccess(
    fragment: MBFragment,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    // The fourth argument is passed as null. onError is forwarded untouched, so failures skip
    // goForward and the user stays on this step.
    PaymentController.buyBundle(
      fragment,
      bundle,
      plan.id,
      null,
      wallet,
      MNAction {
        // The caller's callback runs first, then onboarding advances to the next screen.
        onSuccess.run()
        goForward()
      },
      onError
    )
  }
}
