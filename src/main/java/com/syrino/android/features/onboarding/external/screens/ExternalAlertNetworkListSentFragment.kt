/*
 * The alert shown after the network-list email is sent. It takes its model from the strategy,
 * hides the header component, and adds a centered HTML footnote to the footer.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.BaseExternalAlertFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel

class ExternalAlertNetworkListSentFragment : BaseExternalAlertFragment<ExternalAlertNetworkListSentFragmentModel>() {

  override fun onSetupViewModel(): ExternalAlertNetworkListSentFragmentModel {
    // The cast fails if the strategy's model for ALERT_NETWORK_LIST is not this type.
    return strategy.createViewModel(this, ExternalOnboardingScreen.ALERT_NETWORK_LIST) as ExternalAlertNetworkListSentFragmentModel
  }

  override fun onSetupComponents() {
    super.onSetupComponents()
    // The header is hidden after the base setup runs, so a header made there ends up invisible.
    // The safe call skips it when there is none.
    headerComponent?.invisible()
  }

  override fun onSetupFooterComponents() {
    super.onSetupFooterComponents()
    val component = TextComponent(TextModel().apply {
      // The model's text is parsed as HTML, so any markup in the string resource is rendered as
      // formatting.
      setTextAsHtml(viewModel.informerTextHtml)
      setUseThemeForLinks(false)
      setStyle(TextStyle.FOOTNOTE)
    })
    component.withBottomMarginRes(R.dimen.pixel_16dp)
    // The centering applies to the informer area that the footer text joins.
    withInformerHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
    this.addFooterComponent(component)
  }
}
