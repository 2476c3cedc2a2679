/*
 * Final onboarding screen, where the user confirms buying access with the chosen wallet. It fills
 * a confirm-wallet composite with the plan, bundle and wallet from the view model. Confirm is
 * wired to the model's purchase flow, and the other-buying-options link goes back one step.
 */
package com.syrino.android.features.web3.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingFragment
import com.syrino.android.features.web3.components.ConfirmWalletComposite
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.features.web3.components.styles.OnboardingConfirmWalletStyle

class ExternalWalletConfirmationFragment :
  BaseExternalOnboardingFragment<ExternalWalletConfirmationModel>() {
  private val confirmWalletComposite =
    ConfirmWalletComposite(ConfirmWalletModel())

  override fun onSetupComponents() {
    super.onSetupComponents()

    confirmWalletComposite.model.apply {
      plan = viewModel.plan
      bundle = viewModel.bundle
      wallet = viewModel.wallet
      style = OnboardingConfirmWalletStyle()
      shouldShowSignedInAs = true
      // Success needs no extra work here because beginAccess itself moves onboarding forward;
      // failures go to handleError.
      onConfirmClickHandler = MNConsumer {
        viewModel.beginAccess(
          this@ExternalWalletConfirmationFragment,
          MNAction { },
          MNConsumer<CommandError> { error -> handleError(error) }
        )
      }
      // Going back returns the user to the previous onboarding step, where other purchase choices
      // can be made.
      onSeeOtherBuyingOptionsClickHandler = MNAction {
        viewModel.goBack()
      }
    }

    addBodyComponent(confirmWalletComposite)
  }

  override fun onSetupViewModel(): ExternalWalletConfirmationModel {
    return ExternalWalletConfirmationModel(this)
  }
}
