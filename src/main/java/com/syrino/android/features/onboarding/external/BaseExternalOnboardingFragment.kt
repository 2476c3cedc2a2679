/*
 * Shared base for external onboarding screens. onSetupComponents first takes the view model from
 * the subclass and sets the background. It then adds, in order, an optional header, the subclass's
 * own footer items, an optional onboarding footer and the body margins. Because viewModel is
 * lateinit, anything that reads it before that setup throws, including the analytics getter. The
 * strategy is fetched from the onboarding navigator on every access rather than stored.
 */
package com.syrino.android.features.onboarding.external

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.R
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.navigation.EmptyNetworkContext
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderComponent
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.ui.fragments.component.FullComponentFragment

abstract class BaseExternalOnboardingFragment<VM : ExternalOnboardingFragmentModel>
  : FullComponentFragment()
  , EmptyNetworkContext {

  /**
   * Holds the header so it can be reached after setup. It stays null when the view model has no
   * header model.
   */
  var headerComponent: ExternalOnboardingHeaderComponent? = null
  open lateinit var viewModel: VM

  val strategy: BaseExternalStrategy get() = ExternalOnboarding.navigator.currentStrategy

  /**
   * Reads viewModel, so querying it before onSetupComponents has run throws.
   */
  override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel?
    get() = viewModel.viewScreenAnalyticsEventModel

  //---------------------------------------------------------------------------------------------
  //region Setup
  //---------------------------------------------------------------------------------------------

  override fun onSetupComponents() {
    // Assigned before anything else, since every later step reads viewModel.
    viewModel = onSetupViewModel()
    setBackgroundColorRes(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder))

    viewModel.headerModel
      ?.let(::ExternalOnboardingHeaderComponent)
      ?.withTopMarginRes(R.dimen.pixel_56dp)
      ?.also { addHeaderComponent(it) }
      ?.also { headerComponent = it }

    // Subclass footer items are added before the shared onboarding footer, so they come ahead of
    // it.
    onSetupFooterComponents()
    viewModel.footerModel
      ?.let(::ExternalOnboardingFooterComponent)
      ?.also { addFooterComponent(it) }

    onSetupMargins()
  }

  open fun onSetupFooterComponents() {}

  /**
   * Open so a screen can replace the default body margins. The third value is zero.
   */
  open fun onSetupMargins() {
    withBodyMarginsRes(
      R.dimen.pixel_16dp,
      R.dimen.pixel_16dp,
      R.dimen.pixel_0dp,
      R.dimen.pixel_16dp,
    )
  }

  abstract fun onSetupViewModel(): VM

  /**
   * Sets the footer up again from the view model, for when a choice on the screen changes what
   * the footer allows.
   */
  fun refreshFooter() {
    // Without a footer model there is nothing to refresh. Footer setup reruns only for a
    // BaseExternalOnboardingFragmentModel, but markDirty is called either way.
    val footer = viewModel.footerModel ?: return
    (viewModel as? BaseExternalOnboardingFragmentModel)?.onSetupFooterModel(footer)
    footer.markDirty()
  }

  /** Shows a failed step's error to the user. */
  fun handleError(error: CommandError) {
    DialogUtil.showError(error)
  }

}
