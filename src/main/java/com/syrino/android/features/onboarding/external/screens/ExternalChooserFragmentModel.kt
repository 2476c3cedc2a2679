package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.outline.ChooserOutlineButtonStyle
import com.syrino.android.app.models.strings.MNString.Companion.fromStringRes
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel

/**
 * The entry screen of external onboarding, with options to create or search for a network.
 */
class ExternalChooserFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingFragmentModel(handler) {
  override val screen: ExternalOnboardingScreen
    get() = ExternalOnboardingScreen.CHOOSER

  /**
   * Uses the no-session variant, since this screen can be reached without a user session.
   */
  override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel
    get() = ViewScreenAnalyticsEventModel.createEventModelNoUserSession(ViewScreenEvent.CHOOSER, ObjectType.MEMBER_FUNNEL)

  // This screen shows neither a header nor a footer
  override val headerModel: ExternalOnboardingHeaderModel?
    get() = null

  override val footerModel: ExternalOnboardingFooterModel?
    get() = null

  val findYoursTextModel: TextModel = TextModel().apply {
    setText(R.string.find_yours_arrow)
    setStyle(TextStyle.TEXT_STYLE_3_WHITE_REGULAR)
    // Tapping the text opens the same search-networks alert as the search button.
    setOnClickHandler(consumer(handler) {
      main().interaction.showExternalOnboardingAlertSearchNetworks()
    })
  }

  /**
   * The button style is set before the text here, while the search button sets them in the
   * opposite order.
   */
  val createNetworkButtonModel: ButtonModel = ButtonModel().apply {
    componentStyle = ChooserOutlineButtonStyle()
    buttonText = fromStringRes(R.string.community_create_wrapped)
    // callback is used here, while the text uses consumer. Both route through the handler.
    setOnClickHandler(callback(handler,
        { main().interaction.showExternalOnboardingCommunityTypeFragment() }))
  }

  val searchNetworkButtonModel: ButtonModel = ButtonModel().apply {
    buttonText = fromStringRes(R.string.community_search_wrapped)
    componentStyle = ChooserOutlineButtonStyle()
    setOnClickHandler(callback(handler, { main().interaction.showExternalOnboardingAlertSearchNetworks() }))
  }
}
