/*
 * Base for onboarding alert screens. On top of the shared onboarding layout it adds a left-aligned
 * section title and description to the body, and one or two buttons to the footer, all read from
 * the view model. The parent's footer setup calls onSetupFooterComponents before adding its own
 * footer component, so these buttons come ahead of it.
 */
package com.syrino.android.features.onboarding.external

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.features.onboarding.external.models.BaseExternalAlertFragmentModel
import com.syrino.android.ui.components.TextComponent

abstract class BaseExternalAlertFragment<BA : BaseExternalAlertFragmentModel> : BaseExternalOnboardingFragment<BA>() {

  /**
   * Narrowed to BA so subclasses read alert fields without casts. The parent assigns it from
   * onSetupViewModel.
   */
  override lateinit var viewModel: BA

  //---------------------------------------------------------------------------------------------
  //region Setup
  //---------------------------------------------------------------------------------------------

  override fun onSetupComponents() {
    // Must run first: the parent assigns viewModel there, and the lines below read it.
    super.onSetupComponents()
    TextComponent(viewModel.sectionTitleTextModel)
      .apply { setHorizontalAlignment(HorizontalAlignmentStyle.LEFT) }
      .withBottomMarginRes(R.dimen.pixel_16dp)
      .also { addBodyComponent(it) }
    TextComponent(viewModel.sectionDescriptionTextModel)
      .apply { setHorizontalAlignment(HorizontalAlignmentStyle.LEFT) }
      .also { addBodyComponent(it) }
  }

  override fun onSetupFooterComponents() {
    ButtonComponent(viewModel.primaryButtonModel)
      .withHorizontalMarginsRes(R.dimen.pixel_15dp)
      .withVerticalMarginRes(R.dimen.pixel_15dp)
      .also { addFooterComponent(it) }
    // The secondary button is optional. When its model is null, no component or margins are added.
    viewModel.secondaryButtonModel
      ?.let(::ButtonComponent)
      ?.withHorizontalMarginsRes(R.dimen.pixel_15dp)
      ?.withBottomMarginRes(R.dimen.pixel_16dp)
      ?.also { addFooterComponent(it) }
  }

  abstract override fun onSetupViewModel(): BA

  //endregion Setup

}
