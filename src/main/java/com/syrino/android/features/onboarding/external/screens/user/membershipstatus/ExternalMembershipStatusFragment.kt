/*
 * Builds the membership status onboarding screen from a view model supplied by the shared
 * onboarding strategy. The body stacks a spinner, the step list and a problem text, and the footer
 * holds two call-to-action buttons and a signed-in-as line. Each component is bound to a model
 * owned by the view model, so the screen shows whatever that view model publishes. While the
 * screen is visible it enables the main drawer and keeps invite-request monitoring running; onStop
 * turns both off again.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.spinner.SpinnerComponent
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingFragment
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsComponent
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components.ExternalMembershipStatusComposite
import com.syrino.android.ui.components.TextComponent

class ExternalMembershipStatusFragment : BaseExternalOnboardingFragment<ExternalMembershipStatusFragmentModel>() {

  /**
   * The strategy returns a general view model for the given screen constant; the cast assumes
   * MEMBERSHIP_STATUS yields this screen's model type and throws ClassCastException otherwise.
   */
  override fun onSetupViewModel() = strategy.createViewModel(
    this,
    ExternalOnboardingScreen.MEMBERSHIP_STATUS,
  ) as ExternalMembershipStatusFragmentModel

  override fun onResume() {
    super.onResume()
    MBApplication.mainActivity.refreshDrawer()
    MBApplication.mainActivity.enableDrawer()
    viewModel.refreshStatus()
    viewModel.startInviteRequestUpdateMonitoring()
  }

  override fun onStop() {
    super.onStop()
    MBApplication.mainActivity.disableDrawer()
    viewModel.stopInviteRequestUpdateMonitoring()
  }

  override fun onSetupComponents() {
    super.onSetupComponents()
    addBodyComponent(SpinnerComponent(viewModel.spinnerModel))
    addBodyComponent(ExternalMembershipStatusComposite(viewModel.stepsModel))
    addBodyComponent(TextComponent(viewModel.problemDescriptionModel))
  }

  override fun onSetupFooterComponents() {
    ButtonComponent(viewModel.primaryCallToActionModel)
        .withHorizontalMarginsRes(R.dimen.pixel_15dp)
        .let { addFooterComponent(it) }
    ButtonComponent(viewModel.secondaryCallToActionModel)
        .withHorizontalMarginsRes(R.dimen.pixel_15dp)
        .withVerticalMarginRes(R.dimen.pixel_15dp)
        .let { addFooterComponent(it) }
    ExternalSignedInAsComponent(viewModel.signedInAsModel)
        .withVerticalMarginRes(R.dimen.pixel_15dp)
        .let { addFooterComponent(it) }
  }

}
