/*
 * This model describes the chooser: it has no header or footer, and its view event is logged
 * without a user session. There are three click targets. The text and the search button both lead
 * to onFindNetworkClicked, which advances the current strategy. The create button calls
 * onCreateNetworkClicked. That method reads AppConfig at click time, not at construction, so a
 * config change takes effect on the next tap.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.outline.ChooserOutlineButtonStyle
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.strings.MNString.Companion.fromStringRes
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel
import timber.log.Timber

class ExternalChooserFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingFragmentModel(handler) {
  override val screen: ExternalOnboardingScreen
    get() = ExternalOnboardingScreen.CHOOSER

  /**
   * No user session is needed here, unlike the alert screens, which log with the current session.
   */
  override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel
    get() = ViewScreenAnalyticsEventModel.createEventModelNoUserSession(ViewScreenEvent.CHOOSER, ObjectType.MEMBER_FUNNEL)

  // This screen shows neither a header nor a footer
  override val headerModel: ExternalOnboardingHeaderModel?
    get() = null

  override val footerModel: ExternalOnboardingFooterModel?
    get() = null

  /**
   * The whole text is clickable and goes to the same handler as the search button.
   */
  val findYoursTextModel: TextModel = TextModel().apply {
    setText(R.string.find_yours_arrow)
    setStyle(TextStyle.TEXT_STYLE_3_WHITE_REGULAR)
    setOnClickHandler(MNConsumer {
      onFindNetworkClicked()
    })
  }

  /**
   * Both buttons share ChooserOutlineButtonStyle and differ only in their text and handler.
   */
  val createNetworkButtonModel: ButtonModel = ButtonModel().apply {
    componentStyle = ChooserOutlineButtonStyle()
    buttonText = fromStringRes(R.string.community_create_wrapped)
    setOnClickHandler(MNConsumer
        { onCreateNetworkClicked() })
  }

  val searchNetworkButtonModel: ButtonModel = ButtonModel().apply {
    buttonText = fromStringRes(R.string.community_search_wrapped)
    componentStyle = ChooserOutlineButtonStyle()
    setOnClickHandler(MNConsumer { onFindNetworkClicked() })
  }

  // Finding a network is the current strategy's next step.
  private fun onFindNetworkClicked() {
    Timber.d("Find Network Clicked")
    strategy.goForward()
  }

  // The in-app browser creates the network when the config asks for it and has a link; otherwise
  // the native create-network strategy begins.
  private fun onCreateNetworkClicked() {
    Timber.d("Create Network Clicked")
    // Both conditions must hold. If the flag is on but the link is empty or only whitespace,
    // isBlank() is true and the click falls back to the native strategy.
    if (AppConfig.getCreateNetworkThroughInAppBrowser() && !AppConfig.getCreateNetworkLink().isBlank()) {
      WebUiNavigator.createNetwork().show()
    } else {
      // beginStrategy switches flows, while goForward in onFindNetworkClicked stays in the current
      // one.
      beginStrategy(ExternalOnboardingStrategy.CREATE_NETWORK)
    }
  }
}
